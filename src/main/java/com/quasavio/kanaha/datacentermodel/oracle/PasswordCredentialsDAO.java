/*
 * Stores password credentials in user_credentials rows whose credentials_type_id is the PASSWORD
 * type. Lookups append their condition to UserCredentialsDAO.SELECT and always filter on that
 * type, while insert, update and delete hand the work to UserCredentialsDAO, passing the COLUMNS
 * names with values taken from the object in the same order.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.quasavio.kanaha.datacentermodel.CredentialsType;
import com.quasavio.kanaha.datacentermodel.PasswordCredentials;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;

/**
 * JDBC implementation of the PasswordCredentials DAO: rows of user_credentials of type PASSWORD.
 */
public class PasswordCredentialsDAO extends BaseDAO implements com.quasavio.kanaha.datacentermodel.dao.PasswordCredentialsDAO
{
    /**
     * Position matters: each name here pairs with the entry at the same index in values, so the
     * two must be changed together.
     */
    private static final String[] COLUMNS = {"username", "password", "enable_password", "key_finger_print"};

    public PasswordCredentials findById(Connection conn, int id) throws SQLException
    {
        // The type filter means an id belonging to a credentials row of another type does not
        // match here.
        return (PasswordCredentials) findOne(conn, UserCredentialsDAO.SELECT + "id = ? AND credentials_type_id = ?",
            new Object[] {new Integer(id), new Integer(CredentialsType.PASSWORD.getId())});
    }

    public int insert(Connection conn, PasswordCredentials credentials) throws SQLException
    {
        return UserCredentialsDAO.insert(conn, credentials, COLUMNS, values(credentials));
    }

    public void update(Connection conn, PasswordCredentials credentials) throws SQLException
    {
        UserCredentialsDAO.update(conn, credentials, COLUMNS, values(credentials));
    }

    public void delete(Connection conn, int id) throws SQLException
    {
        UserCredentialsDAO.delete(conn, id);
    }

    protected Object read(ResultSet rs) throws SQLException
    {
        // read maps the shared columns id, search_key and protocol_end_point_id as well as the
        // four password-specific ones.
        return new PasswordCredentials(rs.getInt("id"), rs.getString("search_key"), rs.getString("username"),
            rs.getString("password"), rs.getString("enable_password"), rs.getString("key_finger_print"),
            rs.getInt("protocol_end_point_id"));
    }

    private static Object[] values(PasswordCredentials credentials)
    {
        return new Object[] {credentials.getUsername(), credentials.getPassword(), credentials.getEnablePassword(),
            credentials.getKeyFingerPrint()};
    }

    public PasswordCredentials findByProtocolEndPointAndUserName(Connection conn, int protocolEndPointId, String userName)
        throws SQLException
    {
        // Parameters follow the placeholders: end point id, the PASSWORD type id, then the user
        // name.
        return (PasswordCredentials) findOne(conn, UserCredentialsDAO.SELECT
            + "protocol_end_point_id = ? AND credentials_type_id = ? AND username = ?",
            new Object[] {new Integer(protocolEndPointId), new Integer(CredentialsType.PASSWORD.getId()), userName});
    }

    public Collection findByProtocolEndPoint(Connection conn, int protocolEndPointId) throws SQLException
    {
        return findAll(conn, UserCredentialsDAO.SELECT + "protocol_end_point_id = ? AND credentials_type_id = ?",
            new Object[] {new Integer(protocolEndPointId), new Integer(CredentialsType.PASSWORD.getId())});
    }
}
