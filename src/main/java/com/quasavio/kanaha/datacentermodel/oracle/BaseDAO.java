/*
 * Runs parameterized JDBC statements for the concrete DAOs: findAll and findOne prepare a
 * statement through prepare, walk its result set and hand each row to the subclass's read, while
 * execute and nextId serve writes and id allocation. Each query method closes its statement in a
 * finally block, and the get helpers turn nullable or 'Y'/'N' columns back into Java values.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

/**
 * The JDBC plumbing of the KulaDB DAOs. Parameters are bound in order: a Boolean becomes
 * 'Y' / 'N', a Date a timestamp, null an SQL NULL. Subclasses turn a row into an object.
 */
public abstract class BaseDAO
{
    /**
     * Turns the current row into an object.
     */
    protected abstract Object read(ResultSet rs) throws SQLException;

    /**
     * Reads every matching row and returns the first, or null when none match; without an ORDER BY
     * the database decides which row comes first.
     */
    protected Object findOne(Connection conn, String sql, Object[] params) throws SQLException
    {
        Collection all = findAll(conn, sql, params);
        return all.isEmpty() ? null : all.iterator().next();
    }

    protected Collection findAll(Connection conn, String sql, Object[] params) throws SQLException
    {
        PreparedStatement stmt = prepare(conn, sql, params);
        try
        {
            ResultSet rs = stmt.executeQuery();
            // The returned list is never null; a query with no rows gives an empty list.
            Collection result = new ArrayList();
            while (rs.next())
            {
                result.add(read(rs));
            }
            return result;
        }
        finally
        {
            // Closing the statement also closes its result set under JDBC, and this runs even when
            // read throws.
            stmt.close();
        }
    }

    protected static int execute(Connection conn, String sql, Object[] params) throws SQLException
    {
        PreparedStatement stmt = prepare(conn, sql, params);
        try
        {
            return stmt.executeUpdate();
        }
        finally
        {
            stmt.close();
        }
    }

    /**
     * Returns a new id from the sequence that all KulaDB ids come from.
     */
    protected static int nextId(Connection conn) throws SQLException
    {
        PreparedStatement stmt = conn.prepareStatement("SELECT kula_seq.NEXTVAL FROM dual");
        try
        {
            ResultSet rs = stmt.executeQuery();
            rs.next();
            return rs.getInt(1);
        }
        finally
        {
            stmt.close();
        }
    }

    private static PreparedStatement prepare(Connection conn, String sql, Object[] params) throws SQLException
    {
        PreparedStatement stmt = conn.prepareStatement(sql);
        // JDBC numbers parameters from 1, so element i binds to index i + 1; a null array binds
        // nothing.
        for (int i = 0; params != null && i < params.length; i++)
        {
            Object value = params[i];
            if (value instanceof Boolean)
            {
                value = ((Boolean) value).booleanValue() ? "Y" : "N";
            }
            else if (value instanceof Date && !(value instanceof Timestamp))
            {
                // Timestamp is itself a Date and passes through as is; a plain Date becomes a
                // Timestamp with the same milliseconds, so the time of day is kept.
                value = new Timestamp(((Date) value).getTime());
            }
            stmt.setObject(i + 1, value);
        }
        return stmt;
    }

    protected static Integer getInteger(ResultSet rs, String column) throws SQLException
    {
        int value = rs.getInt(column);
        // getInt gives 0 for SQL NULL, so wasNull tells them apart: NULL yields null, a stored 0
        // yields Integer 0.
        return rs.wasNull() ? null : new Integer(value);
    }

    protected static Long getLong(ResultSet rs, String column) throws SQLException
    {
        long value = rs.getLong(column);
        return rs.wasNull() ? null : new Long(value);
    }

    protected static boolean getBoolean(ResultSet rs, String column) throws SQLException
    {
        // Only an exact 'Y' is true; 'N', 'y', NULL and any other text read as false.
        return "Y".equals(rs.getString(column));
    }

    protected static Date getDate(ResultSet rs, String column) throws SQLException
    {
        Timestamp value = rs.getTimestamp(column);
        return value == null ? null : new Date(value.getTime());
    }
}
