package com.quasavio.kanaha.datacentermodel.oracle;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * JDBC implementation of the Recommendation DAO.
 */
public class RecommendationDAO extends BaseDAO implements com.quasavio.kanaha.datacentermodel.dao.RecommendationDAO
{
    protected Object read(ResultSet rs) throws SQLException
    {
        return null;
    }
}
