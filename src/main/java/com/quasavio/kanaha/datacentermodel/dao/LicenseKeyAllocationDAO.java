package com.quasavio.kanaha.datacentermodel.dao;

/**
 * Reads and writes LicenseKeyAllocation rows.
 */
public interface LicenseKeyAllocationDAO
{
}
