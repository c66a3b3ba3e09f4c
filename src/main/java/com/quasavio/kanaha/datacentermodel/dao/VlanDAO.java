package com.quasavio.kanaha.datacentermodel.dao;

/**
 * Reads and writes Vlan rows.
 */
public interface VlanDAO
{
}
