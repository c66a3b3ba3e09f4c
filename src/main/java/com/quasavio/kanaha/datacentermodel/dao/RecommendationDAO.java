package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.Recommendation;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * Reads and writes Recommendation rows.
 */
public interface RecommendationDAO
{
    public Recommendation findByPrimaryKey(Connection conn, int id) throws SQLException;

    /**
     * With lock true, the row stays locked until the transaction ends.
     */
    public Recommendation findByPrimaryKey(Connection conn, boolean lock, int id) throws SQLException;

    /**
     * Inserts the recommendation under a new id, which it returns.
     */
    public int insert(Connection conn, Recommendation recommendation) throws SQLException;

    public void update(Connection conn, Recommendation recommendation) throws SQLException;

    /**
     * Returns the open recommendations of the cluster: those pending (0) or pending deployment (1).
     */
    public Collection findCurrentByCluster(Connection conn, int clusterId) throws SQLException;

    /**
     * Returns the open recommendations (status 0 or 1) that name the server.
     */
    public Collection findCurrentByServer(Connection conn, int serverId) throws SQLException;
}
