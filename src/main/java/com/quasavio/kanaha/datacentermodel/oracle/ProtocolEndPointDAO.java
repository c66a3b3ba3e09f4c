/*
 * Reads and writes protocol end points, each stored as a dcm_object row joined on id to a
 * protocol_end_point row. Lookups go by id, by managed system, or by a system, port and context
 * combined with either the protocol type or the application protocol; read fills the common fields
 * through DcmObjectDAO.read and then the end point columns. Writes touch both tables in turn,
 * using one id drawn from nextId, on the caller's connection.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.quasavio.kanaha.datacentermodel.DcmObjectType;
import com.quasavio.kanaha.datacentermodel.ProtocolEndPoint;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;

/**
 * JDBC implementation of the ProtocolEndPoint DAO.
 */
public class ProtocolEndPointDAO extends BaseDAO implements com.quasavio.kanaha.datacentermodel.dao.ProtocolEndPointDAO
{
    private static final String SELECT = "SELECT " + DcmObjectDAO.COLUMNS + ", t.* FROM dcm_object o JOIN protocol_end_point t ON t.id = o.id";

    public ProtocolEndPoint findById(Connection conn, int id) throws SQLException
    {
        return (ProtocolEndPoint) findOne(conn, SELECT + " WHERE o.id = ?", new Object[] {new Integer(id)});
    }

    public ProtocolEndPoint findBySystemProtocolPortContext(Connection conn, Integer systemId, int protocolTypeId, int port,
        String context) throws SQLException
    {
        // The SQL ends in a dangling AND so that one of the two context conditions below can be
        // appended.
        String sql = SELECT + " WHERE t.managed_system_id = ? AND t.protocol_type_id = ? AND t.port = ? AND ";
        Object[] params = {systemId, new Integer(protocolTypeId), new Integer(port)};
        // A null context needs IS NULL because context = NULL never matches in SQL; a call with
        // context null and port 22, for example, looks for a row whose context column is NULL.
        if (context == null)
        {
            return (ProtocolEndPoint) findOne(conn, sql + "t.context IS NULL", params);
        }
        // The three shared parameters are copied and the context value appended to fill the fourth
        // placeholder.
        return (ProtocolEndPoint) findOne(conn, sql + "t.context = ?", new Object[] {params[0], params[1], params[2], context});
    }

    protected Object read(ResultSet rs) throws SQLException
    {
        ProtocolEndPoint object = (ProtocolEndPoint) DcmObjectDAO.read(rs, new ProtocolEndPoint());
        // default_credentials_id is read through getInteger while the other ids use getInt, which
        // gives 0 for an SQL NULL.
        object.setDefaultCredentialsId(getInteger(rs, "default_credentials_id"));
        object.setProtocolTypeId(rs.getInt("protocol_type_id"));
        object.setAppProtocolId(rs.getInt("app_protocol_id"));
        object.setAuthentication(getBoolean(rs, "authentication"));
        object.setPort(rs.getInt("port"));
        object.setManagedSystemId(rs.getInt("managed_system_id"));
        object.setDomain(rs.getString("domain"));
        object.setContext(rs.getString("context"));
        object.setOtherTypeDescription(rs.getString("other_type_description"));
        object.setHost(getBoolean(rs, "host"));
        return object;
    }

    public ProtocolEndPoint findBySystemAppProtocolPortContext(Connection conn, Integer systemId, int appProtocolId,
        int port, String context) throws SQLException
    {
        String sql = SELECT + " WHERE t.managed_system_id = ? AND t.app_protocol_id = ? AND t.port = ? AND ";
        // Same null handling of context as the protocol-type lookup, keyed here on
        // app_protocol_id.
        if (context == null)
        {
            return (ProtocolEndPoint) findOne(conn, sql + "t.context IS NULL",
                new Object[] {systemId, new Integer(appProtocolId), new Integer(port)});
        }
        return (ProtocolEndPoint) findOne(conn, sql + "t.context = ?",
            new Object[] {systemId, new Integer(appProtocolId), new Integer(port), context});
    }

    public int insert(Connection conn, ProtocolEndPoint ep) throws SQLException
    {
        int id = nextId(conn);
        // The dcm_object insert sets name and device_model_id, and the same id goes into
        // protocol_end_point below so SELECT can join the two rows.
        execute(conn, "INSERT INTO dcm_object (id, type_id, name, device_model_id) VALUES (?, ?, ?, ?)",
            new Object[] {new Integer(id), new Integer(DcmObjectType.PROTOCOL_END_POINT.getId()), ep.getName(),
                ep.getDeviceModelId()});
        // The eleven values must stay in the order of the column list.
        execute(conn, "INSERT INTO protocol_end_point (id, managed_system_id, protocol_type_id, app_protocol_id, port,"
            + " context, domain, authentication, host, other_type_description, default_credentials_id)"
            + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", new Object[] {new Integer(id), new Integer(ep.getManagedSystemId()),
                new Integer(ep.getProtocolTypeId()), new Integer(ep.getAppProtocolId()), new Integer(ep.getPort()),
                ep.getContext(), ep.getDomain(), Boolean.valueOf(ep.isAuthentication()), Boolean.valueOf(ep.isHost()),
                ep.getOtherTypeDescription(), ep.getDefaultCredentialsId()});
        return id;
    }

    public void update(Connection conn, ProtocolEndPoint ep) throws SQLException
    {
        // update changes only name in dcm_object; the device_model_id set on insert is left
        // untouched.
        execute(conn, "UPDATE dcm_object SET name = ? WHERE id = ?", new Object[] {ep.getName(), new Integer(ep.getId())});
        execute(conn, "UPDATE protocol_end_point SET managed_system_id = ?, protocol_type_id = ?, app_protocol_id = ?,"
            + " port = ?, context = ?, domain = ?, authentication = ?, host = ?, other_type_description = ?,"
            + " default_credentials_id = ? WHERE id = ?", new Object[] {new Integer(ep.getManagedSystemId()),
                new Integer(ep.getProtocolTypeId()), new Integer(ep.getAppProtocolId()), new Integer(ep.getPort()),
                ep.getContext(), ep.getDomain(), Boolean.valueOf(ep.isAuthentication()), Boolean.valueOf(ep.isHost()),
                ep.getOtherTypeDescription(), ep.getDefaultCredentialsId(), new Integer(ep.getId())});
    }

    public void delete(Connection conn, int id) throws SQLException
    {
        // The protocol_end_point row goes before the dcm_object row with the same id.
        execute(conn, "DELETE FROM protocol_end_point WHERE id = ?", new Object[] {new Integer(id)});
        execute(conn, "DELETE FROM dcm_object WHERE id = ?", new Object[] {new Integer(id)});
    }

    public Collection findByManagedSystem(Connection conn, Integer managedSystemId) throws SQLException
    {
        // A null managedSystemId matches no rows, as SQL equality with NULL is never true.
        return findAll(conn, SELECT + " WHERE t.managed_system_id = ? ORDER BY o.id", new Object[] {managedSystemId});
    }
}
