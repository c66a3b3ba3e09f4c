package com.quasavio.kanaha.datacentermodel.oracle;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * JDBC implementation of the RecommendationRequest DAO.
 */
public class RecommendationRequestDAO extends BaseDAO implements com.quasavio.kanaha.datacentermodel.dao.RecommendationRequestDAO
{
    protected Object read(ResultSet rs) throws SQLException
    {
        return null;
    }
}
