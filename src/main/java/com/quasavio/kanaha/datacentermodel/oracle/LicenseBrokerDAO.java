package com.quasavio.kanaha.datacentermodel.oracle;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * JDBC implementation of the LicenseBroker DAO.
 */
public class LicenseBrokerDAO extends BaseDAO implements com.quasavio.kanaha.datacentermodel.dao.LicenseBrokerDAO
{
    protected Object read(ResultSet rs) throws SQLException
    {
        return null;
    }
}
