package com.quasavio.kanaha.datacentermodel.oracle;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * JDBC implementation of the LoadBalancer DAO.
 */
public class LoadBalancerDAO extends BaseDAO implements com.quasavio.kanaha.datacentermodel.dao.LoadBalancerDAO
{
    protected Object read(ResultSet rs) throws SQLException
    {
        return null;
    }
}
