package com.quasavio.kanaha.datacentermodel.oracle;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * JDBC implementation of the PasswordCredentials DAO.
 */
public class PasswordCredentialsDAO extends BaseDAO implements com.quasavio.kanaha.datacentermodel.dao.PasswordCredentialsDAO
{
    protected Object read(ResultSet rs) throws SQLException
    {
        return null;
    }
}
