package com.quasavio.kanaha.datacentermodel.oracle;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * JDBC implementation of the Properties DAO.
 */
public class PropertiesDAO extends BaseDAO implements com.quasavio.kanaha.datacentermodel.dao.PropertiesDAO
{
    protected Object read(ResultSet rs) throws SQLException
    {
        return null;
    }
}
