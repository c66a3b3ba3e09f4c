package com.quasavio.kanaha.datacentermodel.oracle;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * JDBC implementation of the DcmObjectId DAO.
 */
public class DcmObjectIdDAO extends BaseDAO implements com.quasavio.kanaha.datacentermodel.dao.DcmObjectIdDAO
{
    protected Object read(ResultSet rs) throws SQLException
    {
        return null;
    }
}
