/*
 * Stores RSA credentials in user_credentials rows whose credentials_type_id is the RSA type,
 * mirroring the password variant with a different column set. Finders append their condition to
 * UserCredentialsDAO.SELECT and always add the type filter; insert, update and delete are passed
 * on to UserCredentialsDAO with COLUMNS and the matching values.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.quasavio.kanaha.datacentermodel.CredentialsType;
import com.quasavio.kanaha.datacentermodel.RsaCredentials;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;

/**
 * JDBC implementation of the RsaCredentials DAO: rows of user_credentials of type RSA.
 */
public class RsaCredentialsDAO extends BaseDAO implements com.quasavio.kanaha.datacentermodel.dao.RsaCredentialsDAO
{
    /**
     * Each name pairs by index with the value at the same position returned by values: username,
     * pass phrase, public key, private key.
     */
    private static final String[] COLUMNS = {"username", "pass_phrase", "public_key", "private_key"};

    public RsaCredentials findById(Connection conn, int id) throws SQLException
    {
        // With the type filter, the id of a password credentials row does not match here.
        return (RsaCredentials) findOne(conn, UserCredentialsDAO.SELECT + "id = ? AND credentials_type_id = ?",
            new Object[] {new Integer(id), new Integer(CredentialsType.RSA.getId())});
    }

    public int insert(Connection conn, RsaCredentials credentials) throws SQLException
    {
        return UserCredentialsDAO.insert(conn, credentials, COLUMNS, values(credentials));
    }

    public void update(Connection conn, RsaCredentials credentials) throws SQLException
    {
        UserCredentialsDAO.update(conn, credentials, COLUMNS, values(credentials));
    }

    public void delete(Connection conn, int id) throws SQLException
    {
        UserCredentialsDAO.delete(conn, id);
    }

    protected Object read(ResultSet rs) throws SQLException
    {
        return new RsaCredentials(rs.getInt("id"), rs.getString("search_key"), rs.getString("username"),
            rs.getString("pass_phrase"), rs.getString("public_key"), rs.getString("private_key"),
            rs.getInt("protocol_end_point_id"));
    }

    private static Object[] values(RsaCredentials credentials)
    {
        return new Object[] {credentials.getUsername(), credentials.getPassPhrase(), credentials.getPublicKey(),
            credentials.getPrivateKey()};
    }

    public RsaCredentials findByProtocolEndPointAndUserName(Connection conn, int protocolEndPointId, String userName)
        throws SQLException
    {
        // Placeholders take the end point id, the RSA type id and the user name, in that order.
        return (RsaCredentials) findOne(conn, UserCredentialsDAO.SELECT
            + "protocol_end_point_id = ? AND credentials_type_id = ? AND username = ?",
            new Object[] {new Integer(protocolEndPointId), new Integer(CredentialsType.RSA.getId()), userName});
    }

    public Collection findByProtocolEndPoint(Connection conn, int protocolEndPointId) throws SQLException
    {
        // The type filter keeps password rows of the same end point out of the collection.
        return findAll(conn, UserCredentialsDAO.SELECT + "protocol_end_point_id = ? AND credentials_type_id = ?",
            new Object[] {new Integer(protocolEndPointId), new Integer(CredentialsType.RSA.getId())});
    }
}
