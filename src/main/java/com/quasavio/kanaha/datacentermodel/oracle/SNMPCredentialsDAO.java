package com.quasavio.kanaha.datacentermodel.oracle;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * JDBC implementation of the SNMPCredentials DAO.
 */
public class SNMPCredentialsDAO extends BaseDAO implements com.quasavio.kanaha.datacentermodel.dao.SNMPCredentialsDAO
{
    protected Object read(ResultSet rs) throws SQLException
    {
        return null;
    }
}
