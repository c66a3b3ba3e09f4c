/*
 * Declares listing the key allocations of one license allocation and inserting a new key
 * allocation; insert returns nothing, so no generated id comes back.
 */
package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.LicenseKeyAllocation;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * Reads and writes LicenseKeyAllocation rows.
 */
public interface LicenseKeyAllocationDAO
{
    public Collection findByLicenseAllocationId(Connection conn, int licenseAllocationId) throws SQLException;

    public void insert(Connection conn, LicenseKeyAllocation keyAllocation) throws SQLException;
}
