package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.Cluster;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * Reads and writes Cluster rows.
 */
public interface ClusterDAO
{
    public Cluster findByPrimaryKey(Connection conn, int id) throws SQLException;

    public Collection findByApplicationId(Connection conn, int applicationId) throws SQLException;

    public Collection findByClusterAdminServerId(Connection conn, int clusterAdminServerId) throws SQLException;

    /**
     * Returns the clusters that have a virtual IP on the load balancer.
     */
    public Collection findByLoadBalancerId(Connection conn, int loadBalancerId) throws SQLException;
}
