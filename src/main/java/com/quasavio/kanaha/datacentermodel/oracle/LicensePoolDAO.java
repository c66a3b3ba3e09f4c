package com.quasavio.kanaha.datacentermodel.oracle;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * JDBC implementation of the LicensePool DAO.
 */
public class LicensePoolDAO extends BaseDAO implements com.quasavio.kanaha.datacentermodel.dao.LicensePoolDAO
{
    protected Object read(ResultSet rs) throws SQLException
    {
        return null;
    }
}
