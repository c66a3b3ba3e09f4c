package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.AclNetworkInterface;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Reads and writes AclNetworkInterface rows.
 */
public interface AclNetworkInterfaceDAO
{
    /**
     * Returns the interface's assignment that is enabled (or, with enabled false, disabled), or
     * null.
     */
    public AclNetworkInterface findByNetworkInterfaceId(Connection conn, boolean enabled, int networkInterfaceId)
        throws SQLException;

    public void insert(Connection conn, AclNetworkInterface aclNetworkInterface) throws SQLException;

    public void delete(Connection conn, int aclId, int networkInterfaceId) throws SQLException;
}
