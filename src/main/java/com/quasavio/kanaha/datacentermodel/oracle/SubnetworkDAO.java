/*
 * Finds a subnetwork by id as the join of its dcm_object row with its subnetwork row; with
 * forUpdate it appends FOR UPDATE, which locks the row for the caller's transaction.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.quasavio.kanaha.datacentermodel.Subnetwork;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * JDBC implementation of the Subnetwork DAO.
 */
public class SubnetworkDAO extends BaseDAO implements com.quasavio.kanaha.datacentermodel.dao.SubnetworkDAO
{
    private static final String SELECT = "SELECT " + DcmObjectDAO.COLUMNS + ", t.* FROM dcm_object o JOIN subnetwork t ON t.id = o.id";

    public Subnetwork findByPrimaryKey(Connection conn, boolean forUpdate, int id) throws SQLException
    {
        return (Subnetwork) findOne(conn, SELECT + " WHERE o.id = ?" + (forUpdate ? " FOR UPDATE" : ""),
            new Object[] {new Integer(id)});
    }

    protected Object read(ResultSet rs) throws SQLException
    {
        Subnetwork object = (Subnetwork) DcmObjectDAO.read(rs, new Subnetwork());
        // The address and netmask are kept as the strings stored in the table, without being
        // parsed.
        object.setIpaddress(rs.getString("ipaddress"));
        object.setNetmask(rs.getString("netmask"));
        return object;
    }
}
