/*
 * Lists the NICs of a system, ordered by id; read builds each Nic from its id column alone, so no
 * other nic column is carried into the object.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.quasavio.kanaha.datacentermodel.Nic;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;

/**
 * JDBC implementation of the Nic DAO.
 */
public class NicDAO extends BaseDAO implements com.quasavio.kanaha.datacentermodel.dao.NicDAO
{
    public Collection findBySystemId(Connection conn, int systemId) throws SQLException
    {
        return findAll(conn, "SELECT * FROM nic WHERE system_id = ? ORDER BY id", new Object[] {new Integer(systemId)});
    }

    protected Object read(ResultSet rs) throws SQLException
    {
        return new Nic(rs.getInt("id"));
    }
}
