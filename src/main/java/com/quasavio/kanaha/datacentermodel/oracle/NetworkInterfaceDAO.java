package com.quasavio.kanaha.datacentermodel.oracle;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * JDBC implementation of the NetworkInterface DAO.
 */
public class NetworkInterfaceDAO extends BaseDAO implements com.quasavio.kanaha.datacentermodel.dao.NetworkInterfaceDAO
{
    protected Object read(ResultSet rs) throws SQLException
    {
        return null;
    }
}
