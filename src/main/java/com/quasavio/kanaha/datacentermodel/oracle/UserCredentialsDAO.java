/*
 * Reads credentials of any type from the shared user_credentials table and holds the static write
 * helpers that the type-specific DAOs call. insert and update build their SQL from the common
 * columns followed by the caller's type-specific column names, whose values must come in the same
 * order in a parallel array. read maps only the common columns, so type-specific values are not
 * part of its result.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.quasavio.kanaha.datacentermodel.UserCredentials;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;

/**
 * JDBC implementation of the UserCredentials DAO. All credentials types share the table
 * user_credentials; the helpers here write the columns every type has.
 */
public class UserCredentialsDAO extends BaseDAO implements com.quasavio.kanaha.datacentermodel.dao.UserCredentialsDAO
{
    /**
     * Ends in "WHERE ", so each user must append at least one condition.
     */
    static final String SELECT = "SELECT * FROM user_credentials WHERE ";

    public UserCredentials findById(Connection conn, int id) throws SQLException
    {
        return (UserCredentials) findOne(conn, SELECT + "id = ?", new Object[] {new Integer(id)});
    }

    public UserCredentials findByProtocolEndPointAndSearchKey(Connection conn, int protocolEndPointId, String searchKey)
        throws SQLException
    {
        return (UserCredentials) findOne(conn, SELECT + "protocol_end_point_id = ? AND search_key = ?",
            new Object[] {new Integer(protocolEndPointId), searchKey});
    }

    public Collection findByProtocolEndPoint(Connection conn, int protocolEndPointId) throws SQLException
    {
        return findAll(conn, SELECT + "protocol_end_point_id = ?", new Object[] {new Integer(protocolEndPointId)});
    }

    protected Object read(ResultSet rs) throws SQLException
    {
        return new UserCredentials(rs.getInt("id"), rs.getString("search_key"), rs.getInt("protocol_end_point_id"),
            rs.getInt("credentials_type_id"));
    }

    /**
     * Inserts credentials with the given columns of their type and returns the new id.
     */
    static int insert(Connection conn, UserCredentials credentials, String[] columns, Object[] values) throws SQLException
    {
        int id = nextId(conn);
        StringBuffer names = new StringBuffer();
        StringBuffer marks = new StringBuffer();
        // The four common values take slots 0 to 3 and the type columns follow; with columns
        // {community}, params holds id, type id, end point id, search key and community.
        Object[] params = new Object[columns.length + 4];
        // values must hold at least as many entries as columns; any extra entries are ignored.
        for (int i = 0; i < columns.length; i++)
        {
            names.append(", ").append(columns[i]);
            marks.append(", ?");
            params[i + 4] = values[i];
        }
        params[0] = new Integer(id);
        params[1] = new Integer(credentials.getCredentialsTypeId());
        params[2] = new Integer(credentials.getProtocolEndPointId());
        params[3] = credentials.getSearchKey();
        // With columns {community}, the SQL becomes INSERT INTO user_credentials (id,
        // credentials_type_id, protocol_end_point_id, search_key, community) VALUES (?, ?, ?, ?,
        // ?).
        execute(conn, "INSERT INTO user_credentials (id, credentials_type_id, protocol_end_point_id, search_key" + names
            + ") VALUES (?, ?, ?, ?" + marks + ")", params);
        return id;
    }

    /**
     * Updates the search key, end point and given columns of stored credentials.
     */
    static void update(Connection conn, UserCredentials credentials, String[] columns, Object[] values) throws SQLException
    {
        StringBuffer sets = new StringBuffer();
        // The two common SET values lead, type columns fill slots 2 onward, and the id for WHERE
        // goes last at columns.length + 2; with one column, that is index 3 of four.
        Object[] params = new Object[columns.length + 3];
        for (int i = 0; i < columns.length; i++)
        {
            sets.append(", ").append(columns[i]).append(" = ?");
            params[i + 2] = values[i];
        }
        params[0] = credentials.getSearchKey();
        params[1] = new Integer(credentials.getProtocolEndPointId());
        params[columns.length + 2] = new Integer(credentials.getId());
        execute(conn, "UPDATE user_credentials SET search_key = ?, protocol_end_point_id = ?" + sets + " WHERE id = ?", params);
    }

    static void delete(Connection conn, int id) throws SQLException
    {
        execute(conn, "DELETE FROM user_credentials WHERE id = ?", new Object[] {new Integer(id)});
    }
}
