package com.quasavio.kanaha.datacentermodel.oracle;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * JDBC implementation of the Route DAO.
 */
public class RouteDAO extends BaseDAO implements com.quasavio.kanaha.datacentermodel.dao.RouteDAO
{
    protected Object read(ResultSet rs) throws SQLException
    {
        return null;
    }
}
