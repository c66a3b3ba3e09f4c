package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.ProtocolEndPoint;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * Reads and writes ProtocolEndPoint rows.
 */
public interface ProtocolEndPointDAO
{
    public ProtocolEndPoint findById(Connection conn, int id) throws SQLException;

    /**
     * Returns the end point of a managed system with that protocol type, port and context (null
     * matches no context).
     */
    public ProtocolEndPoint findBySystemProtocolPortContext(Connection conn, Integer systemId, int protocolTypeId, int port,
        String context) throws SQLException;

    /**
     * Returns the end point of a system for an application protocol, a port and a context (null
     * matching a null context), or null.
     */
    public ProtocolEndPoint findBySystemAppProtocolPortContext(Connection conn, Integer systemId, int appProtocolId,
        int port, String context) throws SQLException;

    public int insert(Connection conn, ProtocolEndPoint ep) throws SQLException;

    public void update(Connection conn, ProtocolEndPoint ep) throws SQLException;

    public void delete(Connection conn, int id) throws SQLException;

    public Collection findByManagedSystem(Connection conn, Integer managedSystemId) throws SQLException;
}
