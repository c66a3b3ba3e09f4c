package com.quasavio.kanaha.datacentermodel.oracle;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * JDBC implementation of the RecommendationRequestResource DAO.
 */
public class RecommendationRequestResourceDAO extends BaseDAO implements com.quasavio.kanaha.datacentermodel.dao.RecommendationRequestResourceDAO
{
    protected Object read(ResultSet rs) throws SQLException
    {
        return null;
    }
}
