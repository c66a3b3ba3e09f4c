package com.quasavio.kanaha.datacentermodel.dao;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Reads and writes the properties that components keep for DCM objects.
 */
public interface PropertiesDAO
{
    /**
     * Returns the value of a property, or null when it is not set. DeviceComponentBean and CommonUC
     * call it with no catch, so a database failure comes as an unchecked KanahaSystemException.
     */
    public String findProperty(Connection conn, int componentId, int objectId, String name);

    /**
     * Deletes every property of an object.
     */
    public void delete(Connection conn, int objectId) throws SQLException;

    public void create(Connection conn, int componentId, int objectId, String name, String value) throws SQLException;

    public void delete(Connection conn, int componentId, int objectId, String name) throws SQLException;
}
