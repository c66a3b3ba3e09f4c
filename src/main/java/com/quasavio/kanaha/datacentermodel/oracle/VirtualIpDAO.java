/*
 * Finds, inserts and deletes virtual IP rows in virtual_ip. Each row holds a load balancer, an
 * optional cluster, an address, an incoming TCP port range, an outgoing port and a balancing
 * algorithm. Insert takes its id from nextId and returns it without setting it on the object
 * passed in.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.quasavio.kanaha.datacentermodel.VirtualIp;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * JDBC implementation of the VirtualIp DAO.
 */
public class VirtualIpDAO extends BaseDAO implements com.quasavio.kanaha.datacentermodel.dao.VirtualIpDAO
{
    public VirtualIp findByPrimaryKey(Connection conn, int id) throws SQLException
    {
        return (VirtualIp) findOne(conn, "SELECT * FROM virtual_ip WHERE id = ?", new Object[] {new Integer(id)});
    }

    public int insert(Connection conn, VirtualIp vip) throws SQLException
    {
        int id = nextId(conn);
        // getDefaultOutputTcpPort is stored in out_tcp_port, which read passes back as the
        // constructor's eighth argument.
        execute(conn, "INSERT INTO virtual_ip (id, name, load_balancer_id, cluster_id, address, in_tcp_port_first,"
            + " in_tcp_port_last, out_tcp_port, balancing_algorithm) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)",
            new Object[] {new Integer(id), vip.getName(), new Integer(vip.getLoadBalancerId()), vip.getClusterId(),
                vip.getAddress(), new Integer(vip.getInTcpPortFirst()), new Integer(vip.getInTcpPortLast()),
                new Integer(vip.getDefaultOutputTcpPort()), vip.getBalancingAlgorithm()});
        return id;
    }

    public void delete(Connection conn, int id) throws SQLException
    {
        execute(conn, "DELETE FROM virtual_ip WHERE id = ?", new Object[] {new Integer(id)});
    }

    protected Object read(ResultSet rs) throws SQLException
    {
        // cluster_id is read with getInteger; the other numeric columns use getInt, which gives 0
        // for NULL.
        return new VirtualIp(rs.getInt("id"), rs.getString("name"), rs.getInt("load_balancer_id"),
            getInteger(rs, "cluster_id"), rs.getString("address"), rs.getInt("in_tcp_port_first"),
            rs.getInt("in_tcp_port_last"), rs.getInt("out_tcp_port"), rs.getString("balancing_algorithm"));
    }
}
