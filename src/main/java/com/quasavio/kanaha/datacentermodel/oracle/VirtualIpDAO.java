package com.quasavio.kanaha.datacentermodel.oracle;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * JDBC implementation of the VirtualIp DAO.
 */
public class VirtualIpDAO extends BaseDAO implements com.quasavio.kanaha.datacentermodel.dao.VirtualIpDAO
{
    protected Object read(ResultSet rs) throws SQLException
    {
        return null;
    }
}
