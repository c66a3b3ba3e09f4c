/*
 * Reads and writes network interfaces, each stored as a dcm_object row plus a network_interface
 * row sharing the same id. Every query starts from SELECT, which joins the two tables on that id,
 * and read maps a joined row by filling the common fields through DcmObjectDAO.read before setting
 * the interface columns. insert, update and delete each issue one statement per table on the
 * caller's connection, so they commit together only if that connection's transaction spans both
 * statements.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.quasavio.kanaha.datacentermodel.DcmObjectType;
import com.quasavio.kanaha.datacentermodel.NetworkInterface;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;

/**
 * JDBC implementation of the NetworkInterface DAO.
 */
public class NetworkInterfaceDAO extends BaseDAO implements com.quasavio.kanaha.datacentermodel.dao.NetworkInterfaceDAO
{
    private static final String SELECT = "SELECT " + DcmObjectDAO.COLUMNS + ", t.* FROM dcm_object o JOIN network_interface t ON t.id = o.id";

    public Collection findBySubnetworkId(Connection conn, Integer subnetworkId) throws SQLException
    {
        // An SQL comparison with NULL never matches, so a null subnetworkId finds no interfaces
        // rather than the ones without a subnetwork.
        return findAll(conn, SELECT + " WHERE t.subnetwork_id = ?", new Object[] {subnetworkId});
    }

    public NetworkInterface findByPrimaryKey(Connection conn, int id) throws SQLException
    {
        return (NetworkInterface) findOne(conn, SELECT + " WHERE o.id = ?", new Object[] {new Integer(id)});
    }

    protected Object read(ResultSet rs) throws SQLException
    {
        NetworkInterface object = (NetworkInterface) DcmObjectDAO.read(rs, new NetworkInterface());
        object.setIpaddress(rs.getString("ipaddress"));
        // nic_id and subnetwork_id go through getInteger, whereas system_id uses getInt, which
        // yields 0 for an SQL NULL.
        object.setNicId(getInteger(rs, "nic_id"));
        object.setSystemId(rs.getInt("system_id"));
        object.setManaged(getBoolean(rs, "managed"));
        object.setSubnetworkId(getInteger(rs, "subnetwork_id"));
        object.setFailed(getBoolean(rs, "failed"));
        return object;
    }

    public NetworkInterface findByPrimaryKey(Connection conn, boolean forUpdate, int id) throws SQLException
    {
        // With forUpdate true the selected row is locked by FOR UPDATE until the caller's
        // transaction ends.
        return (NetworkInterface) findOne(conn, SELECT + " WHERE o.id = ?" + (forUpdate ? " FOR UPDATE" : ""),
            new Object[] {new Integer(id)});
    }

    public Collection findBySystemId(Connection conn, int systemId) throws SQLException
    {
        return findAll(conn, SELECT + " WHERE t.system_id = ? ORDER BY o.id", new Object[] {new Integer(systemId)});
    }

    public Collection findBySystemIdWithNullNic(Connection conn, int systemId) throws SQLException
    {
        return findAll(conn, SELECT + " WHERE t.system_id = ? AND t.nic_id IS NULL ORDER BY o.id",
            new Object[] {new Integer(systemId)});
    }

    public Collection findAccassibleBySystemId(Connection conn, int systemId) throws SQLException
    {
        // NVL treats a NULL failed flag as 'N', so an interface never marked failed still counts,
        // while managed must be exactly 'Y'.
        return findAll(conn, SELECT + " WHERE t.system_id = ? AND t.managed = 'Y' AND NVL(o.failed, 'N') = 'N'"
            + " ORDER BY o.id", new Object[] {new Integer(systemId)});
    }

    public NetworkInterface findBySystemIdAndIpaddress(Connection conn, int systemId, String ipaddress) throws SQLException
    {
        return (NetworkInterface) findOne(conn, SELECT + " WHERE t.system_id = ? AND t.ipaddress = ?",
            new Object[] {new Integer(systemId), ipaddress});
    }

    public int insert(Connection conn, NetworkInterface itf) throws SQLException
    {
        // The id from nextId is used for both inserted rows, which keeps them joinable on t.id =
        // o.id by SELECT.
        int id = nextId(conn);
        execute(conn, "INSERT INTO dcm_object (id, type_id, name, failed) VALUES (?, ?, ?, ?)",
            new Object[] {new Integer(id), new Integer(DcmObjectType.NETWORK_INTERFACE.getId()), itf.getName(),
                Boolean.valueOf(itf.isFailed())});
        // Parameter order must follow the column list: id, system, nic, subnetwork, address,
        // managed.
        execute(conn, "INSERT INTO network_interface (id, system_id, nic_id, subnetwork_id, ipaddress, managed)"
            + " VALUES (?, ?, ?, ?, ?, ?)", new Object[] {new Integer(id), new Integer(itf.getSystemId()), itf.getNicId(),
                itf.getSubnetworkId(), itf.getIpaddress(), Boolean.valueOf(itf.isManaged())});
        return id;
    }

    public void update(Connection conn, NetworkInterface itf) throws SQLException
    {
        execute(conn, "UPDATE dcm_object SET name = ?, failed = ? WHERE id = ?",
            new Object[] {itf.getName(), Boolean.valueOf(itf.isFailed()), new Integer(itf.getId())});
        execute(conn, "UPDATE network_interface SET system_id = ?, nic_id = ?, subnetwork_id = ?, ipaddress = ?,"
            + " managed = ? WHERE id = ?", new Object[] {new Integer(itf.getSystemId()), itf.getNicId(),
                itf.getSubnetworkId(), itf.getIpaddress(), Boolean.valueOf(itf.isManaged()), new Integer(itf.getId())});
    }

    public void delete(Connection conn, int id) throws SQLException
    {
        // The network_interface row is removed before the dcm_object row it shares an id with.
        execute(conn, "DELETE FROM network_interface WHERE id = ?", new Object[] {new Integer(id)});
        execute(conn, "DELETE FROM dcm_object WHERE id = ?", new Object[] {new Integer(id)});
    }
}
