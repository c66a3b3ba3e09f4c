package com.quasavio.kanaha.datacentermodel.oracle;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * JDBC implementation of the SoftwareStack DAO.
 */
public class SoftwareStackDAO extends BaseDAO implements com.quasavio.kanaha.datacentermodel.dao.SoftwareStackDAO
{
    protected Object read(ResultSet rs) throws SQLException
    {
        return null;
    }
}
