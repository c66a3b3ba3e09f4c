/*
 * Declares create, read, update and delete of SNMP credentials, plus lookups by protocol end
 * point.
 */
package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.SNMPCredentials;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * Reads and writes SNMPCredentials rows.
 */
public interface SNMPCredentialsDAO
{
    public SNMPCredentials findById(Connection conn, int id) throws SQLException;

    /**
     * Stores new credentials and returns their id.
     */
    public int insert(Connection conn, SNMPCredentials credentials) throws SQLException;

    public void update(Connection conn, SNMPCredentials credentials) throws SQLException;

    public void delete(Connection conn, int id) throws SQLException;

    /**
     * SNMP credentials are searched by community on an end point, where the password and RSA
     * credentials DAOs search by user name.
     */
    public SNMPCredentials findByProtocolEndPointAndCommunity(Connection conn, int protocolEndPointId, String community)
        throws SQLException;

    public Collection findByProtocolEndPoint(Connection conn, int protocolEndPointId) throws SQLException;
}
