package com.quasavio.kanaha.datacentermodel.oracle;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * JDBC implementation of the RealIp DAO.
 */
public class RealIpDAO extends BaseDAO implements com.quasavio.kanaha.datacentermodel.dao.RealIpDAO
{
    protected Object read(ResultSet rs) throws SQLException
    {
        return null;
    }
}
