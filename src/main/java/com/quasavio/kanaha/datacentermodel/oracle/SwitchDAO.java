package com.quasavio.kanaha.datacentermodel.oracle;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * JDBC implementation of the Switch DAO.
 */
public class SwitchDAO extends BaseDAO implements com.quasavio.kanaha.datacentermodel.dao.SwitchDAO
{
    protected Object read(ResultSet rs) throws SQLException
    {
        return null;
    }
}
