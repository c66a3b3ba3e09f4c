package com.quasavio.kanaha.datacentermodel.oracle;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * JDBC implementation of the ProtocolEndPoint DAO.
 */
public class ProtocolEndPointDAO extends BaseDAO implements com.quasavio.kanaha.datacentermodel.dao.ProtocolEndPointDAO
{
    protected Object read(ResultSet rs) throws SQLException
    {
        return null;
    }
}
