/*
 * Lists the IP address ranges of a subnetwork, each as its from and to address strings, in no set
 * order; no match gives an empty collection.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.quasavio.kanaha.datacentermodel.IpaddressRange;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;

/**
 * JDBC implementation of the IpaddressRange DAO.
 */
public class IpaddressRangeDAO extends BaseDAO implements com.quasavio.kanaha.datacentermodel.dao.IpaddressRangeDAO
{
    public Collection findBySubnetworkId(Connection conn, int subnetworkId) throws SQLException
    {
        return findAll(conn, "SELECT * FROM ipaddress_range WHERE subnetwork_id = ?", new Object[] {new Integer(subnetworkId)});
    }

    protected Object read(ResultSet rs) throws SQLException
    {
        // Addresses stay as the stored text; nothing here parses or checks them.
        return new IpaddressRange(rs.getString("from_address"), rs.getString("to_address"));
    }
}
