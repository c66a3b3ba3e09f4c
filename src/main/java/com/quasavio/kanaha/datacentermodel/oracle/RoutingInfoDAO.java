/*
 * Reads routing_info entries by group or by subnetwork, where the subnetwork lookups are split by
 * whether the owning group is a cluster or a spare pool. read keeps only gateway and subnet_id, so
 * the group and id columns are not carried into the RoutingInfo.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.quasavio.kanaha.datacentermodel.RoutingInfo;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;

/**
 * JDBC implementation of the RoutingInfo DAO. A routing entry belongs to a group: a cluster or
 * a spare pool.
 */
public class RoutingInfoDAO extends BaseDAO implements com.quasavio.kanaha.datacentermodel.dao.RoutingInfoDAO
{
    public Collection findBySubnetworkIdThroughCluster(Connection conn, int subnetworkId) throws SQLException
    {
        // The inner join drops entries whose group_id has no cluster row; no ORDER BY is given, so
        // the order is not fixed.
        return findAll(conn, "SELECT r.* FROM routing_info r JOIN cluster g ON g.id = r.group_id WHERE r.subnet_id = ?",
            new Object[] {new Integer(subnetworkId)});
    }

    public Collection findBySubnetworkIdThroughSparePool(Connection conn, int subnetworkId) throws SQLException
    {
        return findAll(conn, "SELECT r.* FROM routing_info r JOIN spare_pool g ON g.id = r.group_id WHERE r.subnet_id = ?",
            new Object[] {new Integer(subnetworkId)});
    }

    protected Object read(ResultSet rs) throws SQLException
    {
        RoutingInfo object = new RoutingInfo();
        object.setGateway(rs.getString("gateway"));
        object.setSubnetId(getInteger(rs, "subnet_id"));
        return object;
    }

    public Collection findByGroupId(Connection conn, int groupId) throws SQLException
    {
        return findAll(conn, "SELECT * FROM routing_info WHERE group_id = ? ORDER BY id", new Object[] {new Integer(groupId)});
    }
}
