/*
 * Loads one license broker by id with its pool id and JNDI name, or returns null when none
 * matches.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.quasavio.kanaha.datacentermodel.LicenseBroker;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * JDBC implementation of the LicenseBroker DAO.
 */
public class LicenseBrokerDAO extends BaseDAO implements com.quasavio.kanaha.datacentermodel.dao.LicenseBrokerDAO
{
    public LicenseBroker findByBrokerId(Connection conn, Integer brokerId) throws SQLException
    {
        // A null brokerId binds SQL NULL, which matches no row, so the result is null.
        return (LicenseBroker) findOne(conn, "SELECT * FROM license_broker WHERE license_broker_id = ?", new Object[] {brokerId});
    }

    protected Object read(ResultSet rs) throws SQLException
    {
        LicenseBroker object = new LicenseBroker();
        object.setBrokerId(rs.getInt("license_broker_id"));
        // license_pool_id may be NULL and then stays null.
        object.setLicensePoolId(getInteger(rs, "license_pool_id"));
        object.setJndiName(rs.getString("jndi_name"));
        return object;
    }
}
