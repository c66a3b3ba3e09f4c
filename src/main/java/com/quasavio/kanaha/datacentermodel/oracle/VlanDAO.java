package com.quasavio.kanaha.datacentermodel.oracle;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * JDBC implementation of the Vlan DAO.
 */
public class VlanDAO extends BaseDAO implements com.quasavio.kanaha.datacentermodel.dao.VlanDAO
{
    protected Object read(ResultSet rs) throws SQLException
    {
        return null;
    }
}
