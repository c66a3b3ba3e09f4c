package com.quasavio.kanaha.datacentermodel.oracle;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * JDBC implementation of the LicenseAllocation DAO.
 */
public class LicenseAllocationDAO extends BaseDAO implements com.quasavio.kanaha.datacentermodel.dao.LicenseAllocationDAO
{
    protected Object read(ResultSet rs) throws SQLException
    {
        return null;
    }
}
