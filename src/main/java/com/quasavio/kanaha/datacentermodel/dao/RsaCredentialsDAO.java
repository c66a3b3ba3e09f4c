/*
 * Declares create, read, update and delete of RSA credentials, plus lookups by protocol end point
 * alone or together with a user name.
 */
package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.RsaCredentials;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * Reads and writes RsaCredentials rows.
 */
public interface RsaCredentialsDAO
{
    public RsaCredentials findById(Connection conn, int id) throws SQLException;

    /**
     * Stores new credentials and returns their id.
     */
    public int insert(Connection conn, RsaCredentials credentials) throws SQLException;

    public void update(Connection conn, RsaCredentials credentials) throws SQLException;

    public void delete(Connection conn, int id) throws SQLException;

    /**
     * Returns a single credentials object for the end point and user name pair, where
     * findByProtocolEndPoint returns a Collection for the end point.
     */
    public RsaCredentials findByProtocolEndPointAndUserName(Connection conn, int protocolEndPointId, String userName)
        throws SQLException;

    public Collection findByProtocolEndPoint(Connection conn, int protocolEndPointId) throws SQLException;
}
