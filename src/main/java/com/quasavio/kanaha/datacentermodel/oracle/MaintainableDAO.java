package com.quasavio.kanaha.datacentermodel.oracle;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * JDBC implementation of the Maintainable DAO.
 */
public class MaintainableDAO extends BaseDAO implements com.quasavio.kanaha.datacentermodel.dao.MaintainableDAO
{
    protected Object read(ResultSet rs) throws SQLException
    {
        return null;
    }
}
