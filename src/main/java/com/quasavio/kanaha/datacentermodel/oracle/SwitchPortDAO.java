package com.quasavio.kanaha.datacentermodel.oracle;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * JDBC implementation of the SwitchPort DAO.
 */
public class SwitchPortDAO extends BaseDAO implements com.quasavio.kanaha.datacentermodel.dao.SwitchPortDAO
{
    protected Object read(ResultSet rs) throws SQLException
    {
        return null;
    }
}
