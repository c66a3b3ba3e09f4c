package com.quasavio.kanaha.datacentermodel.oracle;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * JDBC implementation of the Nic DAO.
 */
public class NicDAO extends BaseDAO implements com.quasavio.kanaha.datacentermodel.dao.NicDAO
{
    protected Object read(ResultSet rs) throws SQLException
    {
        return null;
    }
}
