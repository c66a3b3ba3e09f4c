package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.Server;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * Reads and writes Server rows.
 */
public interface ServerDAO
{
    public Server findByPrimaryKey(Connection conn, int id) throws SQLException;

    public Collection findByClusterId(Connection conn, Integer clusterId) throws SQLException;

    /**
     * Returns the servers of a pool that are in no cluster and neither failed nor in maintenance.
     */
    public Collection findSpareByPoolId(Connection conn, Integer poolId) throws SQLException;

    /**
     * Returns the servers of a cluster that were lent to it by a spare pool.
     */
    public Collection findOverflowByClusterId(Connection conn, Integer clusterId) throws SQLException;

    public void update(Connection conn, Server server) throws SQLException;

    public Server findByPrimaryKey(Connection conn, boolean forUpdate, int id) throws SQLException;
}
