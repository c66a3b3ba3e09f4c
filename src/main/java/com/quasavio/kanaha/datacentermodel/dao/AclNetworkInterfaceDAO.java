package com.quasavio.kanaha.datacentermodel.dao;

/**
 * Reads and writes AclNetworkInterface rows.
 */
public interface AclNetworkInterfaceDAO
{
}
