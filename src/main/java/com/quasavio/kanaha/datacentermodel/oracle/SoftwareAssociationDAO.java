package com.quasavio.kanaha.datacentermodel.oracle;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * JDBC implementation of the SoftwareAssociation DAO.
 */
public class SoftwareAssociationDAO extends BaseDAO implements com.quasavio.kanaha.datacentermodel.dao.SoftwareAssociationDAO
{
    protected Object read(ResultSet rs) throws SQLException
    {
        return null;
    }
}
