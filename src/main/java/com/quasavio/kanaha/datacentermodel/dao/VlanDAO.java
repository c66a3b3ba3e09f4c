package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.Vlan;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Reads and writes Vlan rows.
 */
public interface VlanDAO
{
    public Vlan findByPrimaryKey(Connection conn, int id) throws SQLException;

    public Vlan findByVlanNumberAndFabricId(Connection conn, int vlanNumber, int switchFabricId) throws SQLException;

    /**
     * Inserts the VLAN under a new id and returns that id.
     */
    public int insert(Connection conn, Vlan vlan) throws SQLException;

    public void delete(Connection conn, int id) throws SQLException;
}
