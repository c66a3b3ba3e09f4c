package com.quasavio.kanaha.de.workflow;

import com.objectview.util.ObjectViewApplicationException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

/**
 * The JDBC plumbing of the deployment engine's persistent objects. Each call takes a connection
 * from the KulaDB data source of the calling component, so it joins that component's transaction.
 */
final class KulaDB
{
    private static final String DATA_SOURCE = "java:comp/env/jdbc/KulaDB";

    private KulaDB()
    {
    }

    private static Connection connect() throws ObjectViewApplicationException, SQLException
    {
        try
        {
            return ((DataSource) new InitialContext().lookup(DATA_SOURCE)).getConnection();
        }
        catch (NamingException e)
        {
            throw new ObjectViewApplicationException(e.getMessage(), e);
        }
    }

    private static PreparedStatement prepare(Connection conn, String sql, Object[] params) throws SQLException
    {
        PreparedStatement stmt = conn.prepareStatement(sql);
        for (int i = 0; i < params.length; i++)
        {
            stmt.setObject(i + 1, params[i]);
        }
        return stmt;
    }

    /**
     * Returns the rows of a query, each as an array of its column values.
     */
    static List query(String sql, Object[] params) throws ObjectViewApplicationException, SQLException
    {
        Connection conn = connect();
        try
        {
            PreparedStatement stmt = prepare(conn, sql, params);
            ResultSet rs = stmt.executeQuery();
            int columns = rs.getMetaData().getColumnCount();
            List rows = new ArrayList();
            while (rs.next())
            {
                Object[] row = new Object[columns];
                for (int i = 0; i < columns; i++)
                {
                    row[i] = rs.getObject(i + 1);
                }
                rows.add(row);
            }
            stmt.close();
            return rows;
        }
        finally
        {
            conn.close();
        }
    }

    static int update(String sql, Object[] params) throws ObjectViewApplicationException, SQLException
    {
        Connection conn = connect();
        try
        {
            PreparedStatement stmt = prepare(conn, sql, params);
            int count = stmt.executeUpdate();
            stmt.close();
            return count;
        }
        finally
        {
            conn.close();
        }
    }

    /**
     * Returns a new id from the sequence that all KulaDB ids come from.
     */
    static int nextId() throws ObjectViewApplicationException, SQLException
    {
        return ((Number) ((Object[]) query("SELECT kula_seq.NEXTVAL FROM dual", new Object[0]).get(0))[0]).intValue();
    }
}
