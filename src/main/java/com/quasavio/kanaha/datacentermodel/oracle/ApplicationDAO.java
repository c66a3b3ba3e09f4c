/*
 * Lists every application by joining the application table to dcm_object on id and filling each
 * new Application through DcmObjectDAO.read, ordered by id.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.quasavio.kanaha.datacentermodel.Application;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;

/**
 * JDBC implementation of the Application DAO.
 */
public class ApplicationDAO extends BaseDAO implements com.quasavio.kanaha.datacentermodel.dao.ApplicationDAO
{
    private static final String SELECT = "SELECT " + DcmObjectDAO.COLUMNS + ", t.* FROM dcm_object o JOIN application t ON t.id = o.id";

    public Collection findAll(Connection conn) throws SQLException
    {
        // t.* repeats the id column, but getInt("id") takes the first match, o.id, which the join
        // makes equal to t.id anyway.
        return findAll(conn, SELECT + " ORDER BY o.id", null);
    }

    protected Object read(ResultSet rs) throws SQLException
    {
        return DcmObjectDAO.read(rs, new Application());
    }
}
