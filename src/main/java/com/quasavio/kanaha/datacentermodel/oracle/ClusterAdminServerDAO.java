package com.quasavio.kanaha.datacentermodel.oracle;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * JDBC implementation of the ClusterAdminServer DAO.
 */
public class ClusterAdminServerDAO extends BaseDAO implements com.quasavio.kanaha.datacentermodel.dao.ClusterAdminServerDAO
{
    protected Object read(ResultSet rs) throws SQLException
    {
        return null;
    }
}
