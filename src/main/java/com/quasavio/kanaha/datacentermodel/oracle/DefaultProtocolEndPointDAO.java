package com.quasavio.kanaha.datacentermodel.oracle;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * JDBC implementation of the DefaultProtocolEndPoint DAO.
 */
public class DefaultProtocolEndPointDAO extends BaseDAO implements com.quasavio.kanaha.datacentermodel.dao.DefaultProtocolEndPointDAO
{
    protected Object read(ResultSet rs) throws SQLException
    {
        return null;
    }
}
