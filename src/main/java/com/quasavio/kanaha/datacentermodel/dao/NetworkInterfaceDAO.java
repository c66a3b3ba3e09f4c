package com.quasavio.kanaha.datacentermodel.dao;

/**
 * Reads and writes NetworkInterface rows.
 */
public interface NetworkInterfaceDAO
{
}
