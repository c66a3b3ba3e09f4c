package com.quasavio.kanaha.datacentermodel.dao;

/**
 * Reads and writes LicenseBroker rows.
 */
public interface LicenseBrokerDAO
{
}
