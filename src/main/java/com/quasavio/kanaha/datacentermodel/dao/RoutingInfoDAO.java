package com.quasavio.kanaha.datacentermodel.dao;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * Reads and writes RoutingInfo rows.
 */
public interface RoutingInfoDAO
{
    /**
     * Returns the routing entries of the clusters for a subnetwork.
     */
    public Collection findBySubnetworkIdThroughCluster(Connection conn, int subnetworkId) throws SQLException;

    /**
     * Returns the routing entries of the spare pools for a subnetwork.
     */
    public Collection findBySubnetworkIdThroughSparePool(Connection conn, int subnetworkId) throws SQLException;

    /**
     * Returns the entries of a routing table (a group).
     */
    public Collection findByGroupId(Connection conn, int groupId) throws SQLException;
}
