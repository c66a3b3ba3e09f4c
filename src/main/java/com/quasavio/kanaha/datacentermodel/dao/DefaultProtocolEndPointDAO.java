/*
 * Declares lookup, delete and insert of default protocol end point rows, each run on a Connection
 * the caller passes in.
 */
package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.DefaultProtocolEndPoint;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * Reads and writes DefaultProtocolEndPoint rows.
 */
public interface DefaultProtocolEndPointDAO
{
    public Collection findByDefaultEndPointId(Connection conn, int protocolEndPointId) throws SQLException;

    /**
     * Deletes by the pair of managed system and operation type rather than by a single id.
     */
    public void delete(Connection conn, int managedSystemId, int operationTypeId) throws SQLException;

    public void insert(Connection conn, DefaultProtocolEndPoint defaultEndPoint) throws SQLException;
}
