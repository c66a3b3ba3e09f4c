package com.quasavio.kanaha.datacentermodel.oracle;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * JDBC implementation of the Failable DAO.
 */
public class FailableDAO extends BaseDAO implements com.quasavio.kanaha.datacentermodel.dao.FailableDAO
{
    protected Object read(ResultSet rs) throws SQLException
    {
        return null;
    }
}
