package com.quasavio.kanaha.datacentermodel.oracle;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * JDBC implementation of the SoftwarePatch DAO.
 */
public class SoftwarePatchDAO extends BaseDAO implements com.quasavio.kanaha.datacentermodel.dao.SoftwarePatchDAO
{
    protected Object read(ResultSet rs) throws SQLException
    {
        return null;
    }
}
