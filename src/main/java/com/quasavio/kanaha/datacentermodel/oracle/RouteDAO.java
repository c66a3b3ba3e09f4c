/*
 * Maps rows of the route table, each tying a network interface to a subnetwork and a gateway.
 * Finders select by id with optional locking, by interface, or across all interfaces of one system
 * through a join with network_interface; insert draws its id from nextId, and update rewrites
 * every column but id.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.quasavio.kanaha.datacentermodel.Route;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;

/**
 * JDBC implementation of the Route DAO.
 */
public class RouteDAO extends BaseDAO implements com.quasavio.kanaha.datacentermodel.dao.RouteDAO
{
    public Route findByPrimaryKey(Connection conn, boolean forUpdate, int id) throws SQLException
    {
        return (Route) findOne(conn, "SELECT * FROM route WHERE id = ?" + (forUpdate ? " FOR UPDATE" : ""),
            new Object[] {new Integer(id)});
    }

    public Collection findByNetworkInterfaceId(Connection conn, int networkInterfaceId) throws SQLException
    {
        return findAll(conn, "SELECT * FROM route WHERE network_interface_id = ? ORDER BY id",
            new Object[] {new Integer(networkInterfaceId)});
    }

    /**
     * Returns the routes of all the network interfaces of a system.
     */
    public Collection findByRouterId(Connection conn, int routerId) throws SQLException
    {
        // routerId is compared with n.system_id, so for a system whose interfaces are 5 and 6 the
        // routes of both come back in route id order.
        return findAll(conn, "SELECT r.* FROM route r JOIN network_interface n ON n.id = r.network_interface_id"
            + " WHERE n.system_id = ? ORDER BY r.id", new Object[] {new Integer(routerId)});
    }

    public int insert(Connection conn, Route route) throws SQLException
    {
        int id = nextId(conn);
        // getSubnetId is passed unwrapped while the interface id is boxed, and read takes
        // subnetwork_id back through getInteger.
        execute(conn, "INSERT INTO route (id, network_interface_id, subnetwork_id, gateway) VALUES (?, ?, ?, ?)",
            new Object[] {new Integer(id), new Integer(route.getNetworkInterfaceId()), route.getSubnetId(),
                route.getGateway()});
        return id;
    }

    public void update(Connection conn, Route route) throws SQLException
    {
        execute(conn, "UPDATE route SET network_interface_id = ?, subnetwork_id = ?, gateway = ? WHERE id = ?",
            new Object[] {new Integer(route.getNetworkInterfaceId()), route.getSubnetId(), route.getGateway(),
                new Integer(route.getId())});
    }

    public void delete(Connection conn, int id) throws SQLException
    {
        execute(conn, "DELETE FROM route WHERE id = ?", new Object[] {new Integer(id)});
    }

    protected Object read(ResultSet rs) throws SQLException
    {
        return new Route(rs.getInt("id"), rs.getInt("network_interface_id"), getInteger(rs, "subnetwork_id"),
            rs.getString("gateway"));
    }
}
