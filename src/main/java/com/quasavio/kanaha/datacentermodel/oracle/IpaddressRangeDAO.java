package com.quasavio.kanaha.datacentermodel.oracle;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * JDBC implementation of the IpaddressRange DAO.
 */
public class IpaddressRangeDAO extends BaseDAO implements com.quasavio.kanaha.datacentermodel.dao.IpaddressRangeDAO
{
    protected Object read(ResultSet rs) throws SQLException
    {
        return null;
    }
}
