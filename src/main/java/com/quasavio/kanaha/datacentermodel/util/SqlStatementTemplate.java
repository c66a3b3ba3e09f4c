package com.quasavio.kanaha.datacentermodel.util;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collection;

/**
 * Runs one SQL statement: subclasses give the SQL, bind its parameters and turn each row into
 * an object. Booleans are stored as 'Y' / 'N'.
 */
public abstract class SqlStatementTemplate
{
    private Connection conn;

    public SqlStatementTemplate(Connection conn)
    {
        this.conn = conn;
    }

    protected abstract String getSql();

    protected void bindParams(PreparedStatement stmt) throws SQLException
    {
    }

    protected Object getValueObject(ResultSet rset) throws SQLException
    {
        return null;
    }

    /**
     * Runs the query and returns the objects of its rows, all of them or only the first.
     */
    public Collection select(boolean all) throws SQLException
    {
        PreparedStatement stmt = conn.prepareStatement(getSql());
        try
        {
            bindParams(stmt);
            ResultSet rset = stmt.executeQuery();
            Collection result = new ArrayList();
            while (rset.next())
            {
                result.add(getValueObject(rset));
                if (!all)
                {
                    break;
                }
            }
            return result;
        }
        finally
        {
            stmt.close();
        }
    }

    public static void setInteger(PreparedStatement stmt, int index, Integer value) throws SQLException
    {
        if (value == null)
        {
            stmt.setNull(index, Types.INTEGER);
        }
        else
        {
            stmt.setInt(index, value.intValue());
        }
    }

    public static void setBoolean(PreparedStatement stmt, int index, boolean value) throws SQLException
    {
        stmt.setString(index, value ? "Y" : "N");
    }
}
