package com.quasavio.kanaha.datacentermodel.oracle;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * JDBC implementation of the Subnetwork DAO.
 */
public class SubnetworkDAO extends BaseDAO implements com.quasavio.kanaha.datacentermodel.dao.SubnetworkDAO
{
    protected Object read(ResultSet rs) throws SQLException
    {
        return null;
    }
}
