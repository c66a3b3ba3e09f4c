package com.quasavio.kanaha.datacentermodel.oracle;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * JDBC implementation of the LicenseKey DAO.
 */
public class LicenseKeyDAO extends BaseDAO implements com.quasavio.kanaha.datacentermodel.dao.LicenseKeyDAO
{
    protected Object read(ResultSet rs) throws SQLException
    {
        return null;
    }
}
