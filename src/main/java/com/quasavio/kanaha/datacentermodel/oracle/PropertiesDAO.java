/*
 * Keeps named string properties keyed by component id, object id and property name in the
 * properties table. KEY holds the three-part condition shared by the lookup and the
 * single-property delete, and read returns the property_value column as the found object.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.exception.KanahaSystemException;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * JDBC implementation of the Properties DAO, on the table properties.
 */
public class PropertiesDAO extends BaseDAO implements com.quasavio.kanaha.datacentermodel.dao.PropertiesDAO
{
    private static final String KEY = " WHERE component_id = ? AND object_id = ? AND property_name = ?";

    public String findProperty(Connection conn, int componentId, int objectId, String name)
    {
        try
        {
            // Parameters must follow the KEY order: component id, object id, name.
            return (String) findOne(conn, "SELECT property_value FROM properties" + KEY,
                new Object[] {new Integer(componentId), new Integer(objectId), name});
        }
        catch (SQLException e)
        {
            // The SQLException is rethrown wrapped, keeping its message and cause; as the method
            // declares no checked exception, the wrapper is unchecked.
            throw new KanahaSystemException(ErrorCode.unexpectedKanahaException, e.getMessage(), e);
        }
    }

    public void delete(Connection conn, int objectId) throws SQLException
    {
        // Deletes the object's properties for every component, since only object_id is matched.
        execute(conn, "DELETE FROM properties WHERE object_id = ?", new Object[] {new Integer(objectId)});
    }

    public void create(Connection conn, int componentId, int objectId, String name, String value) throws SQLException
    {
        execute(conn, "INSERT INTO properties (component_id, object_id, property_name, property_value) VALUES (?, ?, ?, ?)",
            new Object[] {new Integer(componentId), new Integer(objectId), name, value});
    }

    public void delete(Connection conn, int componentId, int objectId, String name) throws SQLException
    {
        execute(conn, "DELETE FROM properties" + KEY, new Object[] {new Integer(componentId), new Integer(objectId), name});
    }

    protected Object read(ResultSet rs) throws SQLException
    {
        return rs.getString("property_value");
    }
}
