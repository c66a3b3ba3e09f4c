/*
 * Persists recommendations in the recommendation table. Lookups by id can lock the row, and the
 * current-recommendation finders keep only rows with status 0 or 1, ordered by id; insert writes
 * all fields under an id from nextId, while update changes only status, the approval and
 * completion times and approved_by.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.quasavio.kanaha.datacentermodel.Recommendation;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;

/**
 * JDBC implementation of the Recommendation DAO, on the table recommendation.
 */
public class RecommendationDAO extends BaseDAO implements com.quasavio.kanaha.datacentermodel.dao.RecommendationDAO
{
    private static final String SELECT = "SELECT * FROM recommendation";

    public Recommendation findByPrimaryKey(Connection conn, int id) throws SQLException
    {
        // Delegates with lock false, so this lookup never adds FOR UPDATE.
        return findByPrimaryKey(conn, false, id);
    }

    public Recommendation findByPrimaryKey(Connection conn, boolean lock, int id) throws SQLException
    {
        return (Recommendation) findOne(conn, SELECT + " WHERE id = ?" + (lock ? " FOR UPDATE" : ""),
            new Object[] {new Integer(id)});
    }

    public int insert(Connection conn, Recommendation r) throws SQLException
    {
        int id = nextId(conn);
        // The twelve values follow the column order; getServerId is passed without wrapping, and
        // server_id is read back through getInteger, so that column may be absent.
        execute(conn, "INSERT INTO recommendation (id, cluster_id, recommendation_type_id, server_id, number_of_servers, "
            + "status, operating_mode, creation_time, approval_time, completion_time, approved_by, description) "
            + "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
            new Object[] {new Integer(id), new Integer(r.getClusterId()), new Integer(r.getRecommendationTypeId()),
                r.getServerId(), new Integer(r.getNumberOfServers()), new Integer(r.getStatus()), new Integer(r.getMode()),
                r.getCreationTime(), r.getApprovalTime(), r.getCompletionTime(), r.getApprovedBy(), r.getDescription()});
        return id;
    }

    public void update(Connection conn, Recommendation r) throws SQLException
    {
        // Cluster, type, server, count, mode, creation time and description keep their inserted
        // values, since this statement does not set them.
        execute(conn, "UPDATE recommendation SET status = ?, approval_time = ?, completion_time = ?, approved_by = ? WHERE id = ?",
            new Object[] {new Integer(r.getStatus()), r.getApprovalTime(), r.getCompletionTime(), r.getApprovedBy(),
                new Integer(r.getId())});
    }

    public Collection findCurrentByCluster(Connection conn, int clusterId) throws SQLException
    {
        // Status values other than 0 and 1 are left out, and findCurrentByServer applies the same
        // filter.
        return findAll(conn, SELECT + " WHERE cluster_id = ? AND status IN (0, 1) ORDER BY id",
            new Object[] {new Integer(clusterId)});
    }

    public Collection findCurrentByServer(Connection conn, int serverId) throws SQLException
    {
        return findAll(conn, SELECT + " WHERE server_id = ? AND status IN (0, 1) ORDER BY id",
            new Object[] {new Integer(serverId)});
    }

    protected Object read(ResultSet rs) throws SQLException
    {
        // Among the ids only server_id goes through getInteger; the others use getInt, which
        // returns 0 for an SQL NULL.
        return new Recommendation(rs.getInt("id"), rs.getInt("cluster_id"), rs.getInt("recommendation_type_id"),
            getInteger(rs, "server_id"), rs.getInt("number_of_servers"), rs.getInt("status"), rs.getInt("operating_mode"),
            getDate(rs, "creation_time"), getDate(rs, "approval_time"), getDate(rs, "completion_time"),
            rs.getString("approved_by"), rs.getString("description"));
    }
}
