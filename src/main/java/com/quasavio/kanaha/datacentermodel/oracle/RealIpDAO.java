/*
 * Maps rows of the real_ip table, which link a virtual IP to a network interface together with
 * port, protocol, weight and a connection limit. Finders select by id, optionally locking the row,
 * by virtual IP, or by the virtual IP and interface pair; insert takes a fresh id from nextId and
 * update rewrites every column except id.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.quasavio.kanaha.datacentermodel.RealIp;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;

/**
 * JDBC implementation of the RealIp DAO.
 */
public class RealIpDAO extends BaseDAO implements com.quasavio.kanaha.datacentermodel.dao.RealIpDAO
{
    public RealIp findByPrimaryKey(Connection conn, boolean forUpdate, int id) throws SQLException
    {
        // FOR UPDATE is added only when forUpdate is true, locking the row for the caller's
        // transaction.
        return (RealIp) findOne(conn, "SELECT * FROM real_ip WHERE id = ?" + (forUpdate ? " FOR UPDATE" : ""),
            new Object[] {new Integer(id)});
    }

    public RealIp findByVirtualIpAndNetworkInterface(Connection conn, int virtualIpId, int networkInterfaceId)
        throws SQLException
    {
        return (RealIp) findOne(conn, "SELECT * FROM real_ip WHERE virtual_ip_id = ? AND network_interface_id = ?",
            new Object[] {new Integer(virtualIpId), new Integer(networkInterfaceId)});
    }

    public Collection findByVirtualIp(Connection conn, int virtualIpId) throws SQLException
    {
        // No ORDER BY is given, so the order of the returned entries is not fixed.
        return findAll(conn, "SELECT * FROM real_ip WHERE virtual_ip_id = ?", new Object[] {new Integer(virtualIpId)});
    }

    public int insert(Connection conn, RealIp rip) throws SQLException
    {
        int id = nextId(conn);
        // The object's maxcon value is stored in max_connections and weight is boxed as a Double.
        execute(conn, "INSERT INTO real_ip (id, virtual_ip_id, network_interface_id, port, protocol, weight,"
            + " max_connections) VALUES (?, ?, ?, ?, ?, ?, ?)",
            new Object[] {new Integer(id), new Integer(rip.getVirtualIpId()), new Integer(rip.getNetworkInterfaceId()),
                new Integer(rip.getPort()), rip.getProtocol(), new Double(rip.getWeight()), new Integer(rip.getMaxcon())});
        return id;
    }

    public void update(Connection conn, RealIp rip) throws SQLException
    {
        execute(conn, "UPDATE real_ip SET virtual_ip_id = ?, network_interface_id = ?, port = ?, protocol = ?,"
            + " weight = ?, max_connections = ? WHERE id = ?",
            new Object[] {new Integer(rip.getVirtualIpId()), new Integer(rip.getNetworkInterfaceId()),
                new Integer(rip.getPort()), rip.getProtocol(), new Double(rip.getWeight()), new Integer(rip.getMaxcon()),
                new Integer(rip.getId())});
    }

    public void delete(Connection conn, int id) throws SQLException
    {
        execute(conn, "DELETE FROM real_ip WHERE id = ?", new Object[] {new Integer(id)});
    }

    protected Object read(ResultSet rs) throws SQLException
    {
        // getInt and getDouble return 0 for SQL NULL, so a missing port or weight reads as zero.
        return new RealIp(rs.getInt("id"), rs.getInt("virtual_ip_id"), rs.getInt("network_interface_id"),
            rs.getInt("port"), rs.getString("protocol"), rs.getDouble("weight"), rs.getInt("max_connections"));
    }
}
