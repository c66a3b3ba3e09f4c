package com.quasavio.kanaha.datacentermodel.dao;

/**
 * Reads and writes Subnetwork rows.
 */
public interface SubnetworkDAO
{
}
