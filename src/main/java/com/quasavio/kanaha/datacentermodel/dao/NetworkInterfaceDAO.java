package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.NetworkInterface;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * Reads and writes NetworkInterface rows.
 */
public interface NetworkInterfaceDAO
{
    public Collection findBySubnetworkId(Connection conn, Integer subnetworkId) throws SQLException;

    public NetworkInterface findByPrimaryKey(Connection conn, int id) throws SQLException;

    public NetworkInterface findByPrimaryKey(Connection conn, boolean forUpdate, int id) throws SQLException;

    public Collection findBySystemId(Connection conn, int systemId) throws SQLException;

    /**
     * Returns the interfaces of a system that are on no NIC.
     */
    public Collection findBySystemIdWithNullNic(Connection conn, int systemId) throws SQLException;

    /**
     * Returns the managed interfaces of a system that have not failed.
     */
    public Collection findAccassibleBySystemId(Connection conn, int systemId) throws SQLException;

    public NetworkInterface findBySystemIdAndIpaddress(Connection conn, int systemId, String ipaddress) throws SQLException;

    public int insert(Connection conn, NetworkInterface itf) throws SQLException;

    public void update(Connection conn, NetworkInterface itf) throws SQLException;

    public void delete(Connection conn, int id) throws SQLException;
}
