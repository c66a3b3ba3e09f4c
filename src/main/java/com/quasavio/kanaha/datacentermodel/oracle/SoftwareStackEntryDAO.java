package com.quasavio.kanaha.datacentermodel.oracle;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * JDBC implementation of the SoftwareStackEntry DAO.
 */
public class SoftwareStackEntryDAO extends BaseDAO implements com.quasavio.kanaha.datacentermodel.dao.SoftwareStackEntryDAO
{
    protected Object read(ResultSet rs) throws SQLException
    {
        return null;
    }
}
