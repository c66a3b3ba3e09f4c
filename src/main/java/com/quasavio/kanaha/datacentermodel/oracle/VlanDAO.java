/*
 * Finds, inserts and deletes VLAN rows in vlan, looked up by id or by the pair of VLAN number and
 * switch fabric. Insert takes a fresh id from nextId and returns it; the VLAN object is not given
 * the id.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.quasavio.kanaha.datacentermodel.Vlan;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * JDBC implementation of the Vlan DAO.
 */
public class VlanDAO extends BaseDAO implements com.quasavio.kanaha.datacentermodel.dao.VlanDAO
{
    private static final String SELECT = "SELECT * FROM vlan";

    public Vlan findByPrimaryKey(Connection conn, int id) throws SQLException
    {
        return (Vlan) findOne(conn, SELECT + " WHERE id = ?", new Object[] {new Integer(id)});
    }

    public Vlan findByVlanNumberAndFabricId(Connection conn, int vlanNumber, int switchFabricId) throws SQLException
    {
        return (Vlan) findOne(conn, SELECT + " WHERE vlan_number = ? AND switch_fabric_id = ?",
            new Object[] {new Integer(vlanNumber), new Integer(switchFabricId)});
    }

    public int insert(Connection conn, Vlan vlan) throws SQLException
    {
        int id = nextId(conn);
        // The subnetwork and fabric ids come from int getters wrapped in Integer, so the insert
        // always writes a value for them, never NULL.
        execute(conn, "INSERT INTO vlan (id, name, vlan_number, in_maintenance, subnetwork_id, switch_fabric_id)"
            + " VALUES (?, ?, ?, ?, ?, ?)", new Object[] {new Integer(id), vlan.getName(),
            new Integer(vlan.getVlanNumber()), Boolean.valueOf(vlan.isInMaintenance()),
            new Integer(vlan.getSubnetworkId()), new Integer(vlan.getSwitchFabricId())});
        return id;
    }

    public void delete(Connection conn, int id) throws SQLException
    {
        execute(conn, "DELETE FROM vlan WHERE id = ?", new Object[] {new Integer(id)});
    }

    protected Object read(ResultSet rs) throws SQLException
    {
        // in_maintenance is read with getBoolean; subnetwork_id and switch_fabric_id use getInt,
        // which gives 0 for NULL.
        return new Vlan(rs.getInt("id"), rs.getString("name"), rs.getInt("vlan_number"),
            getBoolean(rs, "in_maintenance"), rs.getInt("subnetwork_id"), rs.getInt("switch_fabric_id"));
    }
}
