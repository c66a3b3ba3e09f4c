/*
 * Reads the current time with SELECT LOCALTIMESTAMP FROM dual, so the time comes from the database
 * clock rather than the JVM clock. The statement is closed in finally whether or not the query
 * succeeds.
 */
package com.quasavio.kanaha.datacentermodel.util;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Date;

/**
 * Database utilities.
 */
public class DatabaseHelper
{
    /**
     * Returns the current time of the database's clock.
     */
    public static Date getSysdate(Connection conn) throws SQLException
    {
        Statement stmt = conn.createStatement();
        try
        {
            ResultSet rs = stmt.executeQuery("SELECT LOCALTIMESTAMP FROM dual");
            rs.next();
            return new Date(rs.getTimestamp(1).getTime());
        }
        finally
        {
            stmt.close();
        }
    }
}
