/*
 * Declares create, read, update and delete of password credentials, plus lookups through the
 * protocol end point they belong to.
 */
package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.PasswordCredentials;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * Reads and writes PasswordCredentials rows.
 */
public interface PasswordCredentialsDAO
{
    public PasswordCredentials findById(Connection conn, int id) throws SQLException;

    /**
     * Stores new credentials and returns their id.
     */
    public int insert(Connection conn, PasswordCredentials credentials) throws SQLException;

    public void update(Connection conn, PasswordCredentials credentials) throws SQLException;

    public void delete(Connection conn, int id) throws SQLException;

    /**
     * Finds the credentials for one user name on an end point; the end point id and the user name
     * together form the search key.
     */
    public PasswordCredentials findByProtocolEndPointAndUserName(Connection conn, int protocolEndPointId, String userName)
        throws SQLException;

    public Collection findByProtocolEndPoint(Connection conn, int protocolEndPointId) throws SQLException;
}
