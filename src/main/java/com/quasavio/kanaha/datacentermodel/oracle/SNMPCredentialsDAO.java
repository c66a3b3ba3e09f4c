/*
 * Stores and finds SNMP credentials, which share the user_credentials table with other credentials
 * types and are told apart by credentials_type_id. Each finder appends its conditions to the
 * UserCredentialsDAO.SELECT prefix, which ends in WHERE, and adds the SNMP type id as a condition,
 * so rows of other types never match. Writes go through the static insert, update and delete
 * helpers of UserCredentialsDAO, which are given the one SNMP-specific column, community.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.quasavio.kanaha.datacentermodel.CredentialsType;
import com.quasavio.kanaha.datacentermodel.SNMPCredentials;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;

/**
 * JDBC implementation of the SNMPCredentials DAO: rows of user_credentials of type SNMP.
 */
public class SNMPCredentialsDAO extends BaseDAO implements com.quasavio.kanaha.datacentermodel.dao.SNMPCredentialsDAO
{
    /**
     * Type-specific column names, in the same order as the values arrays passed alongside them to
     * the UserCredentialsDAO helpers; community is the only one.
     */
    private static final String[] COLUMNS = {"community"};

    public SNMPCredentials findById(Connection conn, int id) throws SQLException
    {
        return (SNMPCredentials) findOne(conn, UserCredentialsDAO.SELECT + "id = ? AND credentials_type_id = ?",
            new Object[] {new Integer(id), new Integer(CredentialsType.SNMP.getId())});
    }

    public int insert(Connection conn, SNMPCredentials credentials) throws SQLException
    {
        return UserCredentialsDAO.insert(conn, credentials, COLUMNS, new Object[] {credentials.getCommunity()});
    }

    public void update(Connection conn, SNMPCredentials credentials) throws SQLException
    {
        UserCredentialsDAO.update(conn, credentials, COLUMNS, new Object[] {credentials.getCommunity()});
    }

    public void delete(Connection conn, int id) throws SQLException
    {
        // Deletes by id alone, without the SNMP type condition the finders use, so the row is
        // removed whatever its credentials_type_id is.
        UserCredentialsDAO.delete(conn, id);
    }

    protected Object read(ResultSet rs) throws SQLException
    {
        return new SNMPCredentials(rs.getInt("id"), rs.getString("search_key"), rs.getString("community"),
            rs.getInt("protocol_end_point_id"));
    }

    public SNMPCredentials findByProtocolEndPointAndCommunity(Connection conn, int protocolEndPointId, String community)
        throws SQLException
    {
        return (SNMPCredentials) findOne(conn, UserCredentialsDAO.SELECT
            + "protocol_end_point_id = ? AND credentials_type_id = ? AND community = ?",
            new Object[] {new Integer(protocolEndPointId), new Integer(CredentialsType.SNMP.getId()), community});
    }

    public Collection findByProtocolEndPoint(Connection conn, int protocolEndPointId) throws SQLException
    {
        return findAll(conn, UserCredentialsDAO.SELECT + "protocol_end_point_id = ? AND credentials_type_id = ?",
            new Object[] {new Integer(protocolEndPointId), new Integer(CredentialsType.SNMP.getId())});
    }
}
