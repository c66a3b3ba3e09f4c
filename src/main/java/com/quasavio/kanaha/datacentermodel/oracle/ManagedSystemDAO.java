package com.quasavio.kanaha.datacentermodel.oracle;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * JDBC implementation of the ManagedSystem DAO.
 */
public class ManagedSystemDAO extends BaseDAO implements com.quasavio.kanaha.datacentermodel.dao.ManagedSystemDAO
{
    protected Object read(ResultSet rs) throws SQLException
    {
        return null;
    }
}
