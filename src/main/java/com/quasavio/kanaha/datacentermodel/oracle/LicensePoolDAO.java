/*
 * Loads one license pool by id, reading its three 'Y'/'N' flags and its validity dates, or returns
 * null when no row matches.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.quasavio.kanaha.datacentermodel.LicensePool;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * JDBC implementation of the LicensePool DAO.
 */
public class LicensePoolDAO extends BaseDAO implements com.quasavio.kanaha.datacentermodel.dao.LicensePoolDAO
{
    public LicensePool findByPoolId(Connection conn, Integer poolId) throws SQLException
    {
        // A null poolId matches no row, giving null.
        return (LicensePool) findOne(conn, "SELECT * FROM license_pool WHERE license_pool_id = ?", new Object[] {poolId});
    }

    protected Object read(ResultSet rs) throws SQLException
    {
        LicensePool object = new LicensePool();
        // Each flag is true only for 'Y'; a NULL column reads as false.
        object.setLicenseAtInstall(getBoolean(rs, "license_at_install"));
        object.setLicenseAtStart(getBoolean(rs, "license_at_start"));
        object.setUnlimited(getBoolean(rs, "unlimited"));
        // Dates stay java.sql.Timestamp values, null when the column is NULL.
        object.setFromDate(rs.getTimestamp("from_date"));
        object.setToDate(rs.getTimestamp("to_date"));
        return object;
    }
}
