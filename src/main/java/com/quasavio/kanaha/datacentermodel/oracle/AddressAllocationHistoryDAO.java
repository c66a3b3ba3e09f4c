package com.quasavio.kanaha.datacentermodel.oracle;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * JDBC implementation of the AddressAllocationHistory DAO.
 */
public class AddressAllocationHistoryDAO extends BaseDAO implements com.quasavio.kanaha.datacentermodel.dao.AddressAllocationHistoryDAO
{
    protected Object read(ResultSet rs) throws SQLException
    {
        return null;
    }
}
