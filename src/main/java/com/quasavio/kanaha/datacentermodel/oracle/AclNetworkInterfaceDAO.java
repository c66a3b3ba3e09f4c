package com.quasavio.kanaha.datacentermodel.oracle;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * JDBC implementation of the AclNetworkInterface DAO.
 */
public class AclNetworkInterfaceDAO extends BaseDAO implements com.quasavio.kanaha.datacentermodel.dao.AclNetworkInterfaceDAO
{
    protected Object read(ResultSet rs) throws SQLException
    {
        return null;
    }
}
