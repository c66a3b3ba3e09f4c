package com.quasavio.kanaha.datacentermodel.oracle;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * JDBC implementation of the Application DAO.
 */
public class ApplicationDAO extends BaseDAO implements com.quasavio.kanaha.datacentermodel.dao.ApplicationDAO
{
    protected Object read(ResultSet rs) throws SQLException
    {
        return null;
    }
}
