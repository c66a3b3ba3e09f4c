package com.quasavio.kanaha.datacentermodel.oracle;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * JDBC implementation of the SoftwareProduct DAO.
 */
public class SoftwareProductDAO extends BaseDAO implements com.quasavio.kanaha.datacentermodel.dao.SoftwareProductDAO
{
    protected Object read(ResultSet rs) throws SQLException
    {
        return null;
    }
}
