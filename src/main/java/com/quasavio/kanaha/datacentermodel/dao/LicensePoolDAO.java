package com.quasavio.kanaha.datacentermodel.dao;

/**
 * Reads and writes LicensePool rows.
 */
public interface LicensePoolDAO
{
}
