/*
 * Records which objects a recommendation request holds, one row per request_id and object_id pair
 * with its manager id and a long lock key. SELECT already filters on request_id, so the finders
 * extend it with AND object_id or ORDER BY and pass the request id as the first parameter.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.quasavio.kanaha.datacentermodel.RecommendationRequestResource;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;

/**
 * JDBC implementation of the RecommendationRequestResource DAO, on the table
 * recommendation_request_resource.
 */
public class RecommendationRequestResourceDAO extends BaseDAO
    implements com.quasavio.kanaha.datacentermodel.dao.RecommendationRequestResourceDAO
{
    /**
     * Ends inside a WHERE clause; anything appended must begin with AND or ORDER BY.
     */
    private static final String SELECT = "SELECT * FROM recommendation_request_resource WHERE request_id = ?";

    public RecommendationRequestResource findByPrimaryKey(Connection conn, int requestId, int objectId) throws SQLException
    {
        return (RecommendationRequestResource) findOne(conn, SELECT + " AND object_id = ?",
            new Object[] {new Integer(requestId), new Integer(objectId)});
    }

    public Collection findByRequestId(Connection conn, int requestId) throws SQLException
    {
        return findAll(conn, SELECT + " ORDER BY object_id", new Object[] {new Integer(requestId)});
    }

    public void insert(Connection conn, RecommendationRequestResource r) throws SQLException
    {
        // There is no nextId here: both key parts come from the object, and the lock key is boxed
        // as a Long.
        execute(conn, "INSERT INTO recommendation_request_resource (request_id, object_id, manager_id, lock_key) "
            + "VALUES (?, ?, ?, ?)", new Object[] {new Integer(r.getRequestId()), new Integer(r.getObjectId()),
                new Integer(r.getManagerId()), new Long(r.getLockKey())});
    }

    public void delete(Connection conn, int requestId, int objectId) throws SQLException
    {
        // Removes a single pair; other objects of the same request stay.
        execute(conn, "DELETE FROM recommendation_request_resource WHERE request_id = ? AND object_id = ?",
            new Object[] {new Integer(requestId), new Integer(objectId)});
    }

    protected Object read(ResultSet rs) throws SQLException
    {
        return new RecommendationRequestResource(rs.getInt("request_id"), rs.getInt("object_id"),
            rs.getInt("manager_id"), rs.getLong("lock_key"));
    }
}
