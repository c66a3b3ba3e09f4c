package com.quasavio.kanaha.datacentermodel.dao;

/**
 * Reads and writes LicenseAllocation rows.
 */
public interface LicenseAllocationDAO
{
}
