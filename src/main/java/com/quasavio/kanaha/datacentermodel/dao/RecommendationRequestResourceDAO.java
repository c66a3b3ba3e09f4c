package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.RecommendationRequestResource;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * Reads and writes RecommendationRequestResource rows, keyed by request id and object id.
 */
public interface RecommendationRequestResourceDAO
{
    public RecommendationRequestResource findByPrimaryKey(Connection conn, int requestId, int objectId) throws SQLException;

    /**
     * Returns the locks remembered for a request.
     */
    public Collection findByRequestId(Connection conn, int requestId) throws SQLException;

    public void insert(Connection conn, RecommendationRequestResource resource) throws SQLException;

    public void delete(Connection conn, int requestId, int objectId) throws SQLException;
}
