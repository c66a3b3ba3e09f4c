/*
 * Finds switch ports in switch_port, either by primary key or by switch and port number
 * (optionally with the port module), and writes back a port's VLAN and enabled flag. Every query
 * selects only id, vlan_id and enabled, so the mapped SwitchPort carries just those three values.
 * The primary-key lookup can append FOR UPDATE, which locks the row before an update.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.quasavio.kanaha.datacentermodel.SwitchPort;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * JDBC implementation of the SwitchPort DAO.
 */
public class SwitchPortDAO extends BaseDAO implements com.quasavio.kanaha.datacentermodel.dao.SwitchPortDAO
{
    private static final String SELECT = "SELECT id, vlan_id, enabled FROM switch_port";

    public SwitchPort findBySwitchAndPort(Connection conn, int switchId, int portNumber) throws SQLException
    {
        return (SwitchPort) findOne(conn, SELECT + " WHERE switch_id = ? AND port_number = ?",
            new Object[] {new Integer(switchId), new Integer(portNumber)});
    }

    public SwitchPort findBySwitchAndModuleAndPort(Connection conn, int switchId, String portModule, int portNumber)
        throws SQLException
    {
        return (SwitchPort) findOne(conn, SELECT + " WHERE switch_id = ? AND port_module = ? AND port_number = ?",
            new Object[] {new Integer(switchId), portModule, new Integer(portNumber)});
    }

    public SwitchPort findByPrimaryKey(Connection conn, boolean lock, int id) throws SQLException
    {
        return (SwitchPort) findOne(conn, SELECT + " WHERE id = ?" + (lock ? " FOR UPDATE" : ""),
            new Object[] {new Integer(id)});
    }

    public void update(Connection conn, SwitchPort port) throws SQLException
    {
        // The row is chosen by the port's id alone, whatever its switch and port number are.
        execute(conn, "UPDATE switch_port SET vlan_id = ?, enabled = ? WHERE id = ?",
            new Object[] {port.getVlanId(), Boolean.valueOf(port.isEnabled()), new Integer(port.getId())});
    }

    protected Object read(ResultSet rs) throws SQLException
    {
        SwitchPort port = new SwitchPort();
        port.setId(rs.getInt("id"));
        // vlan_id is read with getInteger, unlike id, which uses getInt.
        port.setVlanId(getInteger(rs, "vlan_id"));
        port.setEnabled(getBoolean(rs, "enabled"));
        return port;
    }
}
