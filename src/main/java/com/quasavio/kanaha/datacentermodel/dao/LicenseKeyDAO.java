package com.quasavio.kanaha.datacentermodel.dao;

/**
 * Reads and writes LicenseKey rows.
 */
public interface LicenseKeyDAO
{
}
