/*
 * Manages license_allocation rows: finds the allocation still open (no end time) for a managed
 * system and product, inserts new ones with an id from the shared sequence, and closes one by
 * writing its end time. Date fields pass through BaseDAO, which binds them as timestamps.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.quasavio.kanaha.datacentermodel.LicenseAllocation;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * JDBC implementation of the LicenseAllocation DAO.
 */
public class LicenseAllocationDAO extends BaseDAO implements com.quasavio.kanaha.datacentermodel.dao.LicenseAllocationDAO
{
    public LicenseAllocation findByProductIdAndManagedSystemIdAndNullEndDateTime(Connection conn,
        Integer managedSystemId, Integer productId) throws SQLException
    {
        // Both ids bind in order, managed system then product; a null id binds SQL NULL, and
        // "column = NULL" matches no row, so the result is null.
        return (LicenseAllocation) findOne(conn, "SELECT * FROM license_allocation WHERE managed_system_id = ?"
            + " AND software_product_id = ? AND end_date_time IS NULL", new Object[] {managedSystemId, productId});
    }

    public int insert(Connection conn, LicenseAllocation allocation) throws SQLException
    {
        int id = nextId(conn);
        // Pool, broker, product, managed system and end time may be null and become SQL NULL; the
        // new id is returned after the insert.
        execute(conn, "INSERT INTO license_allocation (license_allocation_id, license_pool_id, license_broker_id,"
            + " software_product_id, managed_system_id, start_date_time, end_date_time) VALUES (?, ?, ?, ?, ?, ?, ?)",
            new Object[] {new Integer(id), allocation.getLicensePoolId(), allocation.getBrokerId(), allocation.getProductId(),
                allocation.getManagedSystemId(), allocation.getStartDateTime(), allocation.getEndDateTime()});
        return id;
    }

    public void update(Connection conn, LicenseAllocation allocation) throws SQLException
    {
        // Only end_date_time changes; writing null here makes the row match the open-allocation
        // finder again.
        execute(conn, "UPDATE license_allocation SET end_date_time = ? WHERE license_allocation_id = ?",
            new Object[] {allocation.getEndDateTime(), new Integer(allocation.getLicenseAllocationId())});
    }

    protected Object read(ResultSet rs) throws SQLException
    {
        // Dates come back as java.sql.Timestamp and nullable ids through getInteger, so NULL stays
        // null rather than 0.
        LicenseAllocation object = new LicenseAllocation(getInteger(rs, "license_pool_id"),
            rs.getTimestamp("start_date_time"), getInteger(rs, "license_broker_id"));
        object.setLicenseAllocationId(rs.getInt("license_allocation_id"));
        object.setProductId(getInteger(rs, "software_product_id"));
        object.setManagedSystemId(getInteger(rs, "managed_system_id"));
        object.setEndDateTime(rs.getTimestamp("end_date_time"));
        return object;
    }
}
