package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.AddressAllocationHistory;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

/**
 * Reads and writes AddressAllocationHistory rows. An address is blocked while its blockedUntil
 * is unset (static) or still ahead, and semi-blocked once it has passed.
 */
public interface AddressAllocationHistoryDAO
{
    public AddressAllocationHistory findByPrimaryKey(Connection conn, int subnetworkId, int nicId) throws SQLException;

    public AddressAllocationHistory findBySubnetworkIdAndIpaddress(Connection conn, int subnetworkId, String ipaddress) throws SQLException;

    public Collection findBlockedBySubnetworkId(Connection conn, int subnetworkId, Date now) throws SQLException;

    public Collection findSemiblockedBySubnetworkId(Connection conn, int subnetworkId, Date now) throws SQLException;

    /**
     * Returns the semi-blocked row used longest ago, or null.
     */
    public AddressAllocationHistory findOldestSemiblockedBySubnetworkId(Connection conn, int subnetworkId, Date now) throws SQLException;

    public void insert(Connection conn, AddressAllocationHistory history) throws SQLException;

    public void delete(Connection conn, int subnetworkId, int nicId) throws SQLException;
}
