package com.quasavio.kanaha.datacentermodel.oracle;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * JDBC implementation of the UserCredentials DAO.
 */
public class UserCredentialsDAO extends BaseDAO implements com.quasavio.kanaha.datacentermodel.dao.UserCredentialsDAO
{
    protected Object read(ResultSet rs) throws SQLException
    {
        return null;
    }
}
