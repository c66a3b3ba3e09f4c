/*
 * Stores recommendation requests keyed by request_id. Unlike the DAOs that generate ids, insert
 * takes request_id from the object itself, and update changes only successful, end_time and
 * server_id; read rebuilds a request whose success value can be null.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.quasavio.kanaha.datacentermodel.RecommendationRequest;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;

/**
 * JDBC implementation of the RecommendationRequest DAO, on the table recommendation_request.
 */
public class RecommendationRequestDAO extends BaseDAO implements com.quasavio.kanaha.datacentermodel.dao.RecommendationRequestDAO
{
    private static final String SELECT = "SELECT * FROM recommendation_request";

    public RecommendationRequest findByPrimaryKey(Connection conn, int requestId) throws SQLException
    {
        // Delegates with lock false, so no FOR UPDATE is added.
        return findByPrimaryKey(conn, false, requestId);
    }

    public RecommendationRequest findByPrimaryKey(Connection conn, boolean lock, int requestId) throws SQLException
    {
        return (RecommendationRequest) findOne(conn, SELECT + " WHERE request_id = ?" + (lock ? " FOR UPDATE" : ""),
            new Object[] {new Integer(requestId)});
    }

    public Collection findByRecommendationId(Connection conn, Integer recommendationId) throws SQLException
    {
        // A null recommendationId finds nothing, as SQL equality with NULL never holds.
        return findAll(conn, SELECT + " WHERE recommendation_id = ? ORDER BY request_id", new Object[] {recommendationId});
    }

    public void insert(Connection conn, RecommendationRequest r) throws SQLException
    {
        // Values are passed as the getters return them, in the order of the column list.
        execute(conn, "INSERT INTO recommendation_request (request_id, recommendation_id, successful, start_time, "
            + "end_time, cluster_id, pool_id, server_id, approved_by, description) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
            new Object[] {r.getRequestId(), r.getRecommendationId(), r.isSuccessful(), r.getStartTime(), r.getEndTime(),
                r.getClusterId(), r.getPoolId(), r.getServerId(), r.getApprovedBy(), r.getDescription()});
    }

    public void update(Connection conn, RecommendationRequest r) throws SQLException
    {
        // request_id comes last to fill the WHERE placeholder.
        execute(conn, "UPDATE recommendation_request SET successful = ?, end_time = ?, server_id = ? WHERE request_id = ?",
            new Object[] {r.isSuccessful(), r.getEndTime(), r.getServerId(), r.getRequestId()});
    }

    protected Object read(ResultSet rs) throws SQLException
    {
        // successful is first read as a string to detect SQL NULL, so a null column yields a null
        // Boolean rather than false, and only a present value goes through getBoolean.
        String successful = rs.getString("successful");
        return new RecommendationRequest(getInteger(rs, "recommendation_id"), getInteger(rs, "request_id"),
            successful == null ? null : Boolean.valueOf(getBoolean(rs, "successful")), getDate(rs, "start_time"),
            getDate(rs, "end_time"), getInteger(rs, "cluster_id"), getInteger(rs, "pool_id"), getInteger(rs, "server_id"),
            rs.getString("approved_by"), rs.getString("description"));
    }
}
