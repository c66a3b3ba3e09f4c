package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.RecommendationRequest;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * Reads and writes RecommendationRequest rows, keyed by the request id.
 */
public interface RecommendationRequestDAO
{
    public RecommendationRequest findByPrimaryKey(Connection conn, int requestId) throws SQLException;

    /**
     * With lock true, the row stays locked until the transaction ends.
     */
    public RecommendationRequest findByPrimaryKey(Connection conn, boolean lock, int requestId) throws SQLException;

    /**
     * Returns the requests of a recommendation.
     */
    public Collection findByRecommendationId(Connection conn, Integer recommendationId) throws SQLException;

    public void insert(Connection conn, RecommendationRequest request) throws SQLException;

    public void update(Connection conn, RecommendationRequest request) throws SQLException;
}
