package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.LicenseAllocation;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Reads and writes LicenseAllocation rows.
 */
public interface LicenseAllocationDAO
{
    /**
     * Returns the open allocation (null end time) of a product on a managed system, or null.
     */
    public LicenseAllocation findByProductIdAndManagedSystemIdAndNullEndDateTime(Connection conn,
        Integer managedSystemId, Integer productId) throws SQLException;

    /**
     * Inserts an allocation and returns its new id.
     */
    public int insert(Connection conn, LicenseAllocation allocation) throws SQLException;

    public void update(Connection conn, LicenseAllocation allocation) throws SQLException;
}
