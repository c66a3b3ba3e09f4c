/*
 * Links license keys to license allocations: lists the links of one allocation and inserts a new
 * link from the two ids a LicenseKeyAllocation holds.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.quasavio.kanaha.datacentermodel.LicenseKeyAllocation;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;

/**
 * JDBC implementation of the LicenseKeyAllocation DAO.
 */
public class LicenseKeyAllocationDAO extends BaseDAO implements com.quasavio.kanaha.datacentermodel.dao.LicenseKeyAllocationDAO
{
    public Collection findByLicenseAllocationId(Connection conn, int licenseAllocationId) throws SQLException
    {
        // Returns an empty collection when the allocation has no keys; the order is unset.
        return findAll(conn, "SELECT * FROM license_key_allocation WHERE license_allocation_id = ?",
            new Object[] {new Integer(licenseAllocationId)});
    }

    public void insert(Connection conn, LicenseKeyAllocation keyAllocation) throws SQLException
    {
        // No sequence id is drawn; the pair of ids is the whole row.
        execute(conn, "INSERT INTO license_key_allocation (license_allocation_id, license_key_id) VALUES (?, ?)",
            new Object[] {new Integer(keyAllocation.getLicenseAllocationId()), new Integer(keyAllocation.getLicenseKeyId())});
    }

    protected Object read(ResultSet rs) throws SQLException
    {
        LicenseKeyAllocation object = new LicenseKeyAllocation();
        object.setLicenseAllocationId(rs.getInt("license_allocation_id"));
        object.setLicenseKeyId(rs.getInt("license_key_id"));
        return object;
    }
}
