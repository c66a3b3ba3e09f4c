package com.quasavio.kanaha.datacentermodel.oracle;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * JDBC implementation of the DcmObjectSoftwareStack DAO.
 */
public class DcmObjectSoftwareStackDAO extends BaseDAO implements com.quasavio.kanaha.datacentermodel.dao.DcmObjectSoftwareStackDAO
{
    protected Object read(ResultSet rs) throws SQLException
    {
        return null;
    }
}
