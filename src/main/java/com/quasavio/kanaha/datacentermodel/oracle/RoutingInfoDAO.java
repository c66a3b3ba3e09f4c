package com.quasavio.kanaha.datacentermodel.oracle;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * JDBC implementation of the RoutingInfo DAO.
 */
public class RoutingInfoDAO extends BaseDAO implements com.quasavio.kanaha.datacentermodel.dao.RoutingInfoDAO
{
    protected Object read(ResultSet rs) throws SQLException
    {
        return null;
    }
}
