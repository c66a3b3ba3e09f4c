/*
 * Declares the storage of real IPs, which are looked up by id, by virtual IP, or by the pair of
 * virtual IP and network interface, and are inserted, updated and deleted.
 */
package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.RealIp;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * Reads and writes RealIp rows.
 */
public interface RealIpDAO
{
    /**
     * This by-id lookup is the only one here that takes a forUpdate flag; the other lookups have
     * no locking option.
     */
    public RealIp findByPrimaryKey(Connection conn, boolean forUpdate, int id) throws SQLException;

    public RealIp findByVirtualIpAndNetworkInterface(Connection conn, int virtualIpId, int networkInterfaceId)
        throws SQLException;

    public Collection findByVirtualIp(Connection conn, int virtualIpId) throws SQLException;

    public int insert(Connection conn, RealIp rip) throws SQLException;

    public void update(Connection conn, RealIp rip) throws SQLException;

    public void delete(Connection conn, int id) throws SQLException;
}
