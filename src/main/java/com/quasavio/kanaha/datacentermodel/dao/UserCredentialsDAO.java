/*
 * Declares read-only lookups of credentials by id, by protocol end point, or by end point plus a
 * search key, all returning the common UserCredentials type.
 */
package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.UserCredentials;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * Reads UserCredentials rows of every CredentialsType.
 */
public interface UserCredentialsDAO
{
    public UserCredentials findById(Connection conn, int id) throws SQLException;

    public UserCredentials findByProtocolEndPointAndSearchKey(Connection conn, int protocolEndPointId, String searchKey)
        throws SQLException;

    public Collection findByProtocolEndPoint(Connection conn, int protocolEndPointId) throws SQLException;
}
