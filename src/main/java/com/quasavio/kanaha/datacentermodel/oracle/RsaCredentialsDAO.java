package com.quasavio.kanaha.datacentermodel.oracle;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * JDBC implementation of the RsaCredentials DAO.
 */
public class RsaCredentialsDAO extends BaseDAO implements com.quasavio.kanaha.datacentermodel.dao.RsaCredentialsDAO
{
    protected Object read(ResultSet rs) throws SQLException
    {
        return null;
    }
}
