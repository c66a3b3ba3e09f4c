package com.quasavio.kanaha.datacentermodel.oracle;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * JDBC implementation of the LicenseKeyAllocation DAO.
 */
public class LicenseKeyAllocationDAO extends BaseDAO implements com.quasavio.kanaha.datacentermodel.dao.LicenseKeyAllocationDAO
{
    protected Object read(ResultSet rs) throws SQLException
    {
        return null;
    }
}
