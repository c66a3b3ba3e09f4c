package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.ManagedSystem;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Reads and writes ManagedSystem rows.
 */
public interface ManagedSystemDAO
{
    public ManagedSystem findByPrimaryKey(Connection conn, int id) throws SQLException;

    /**
     * Returns the managed system that has a network interface with the address, or null.
     */
    public ManagedSystem findByIpaddress(Connection conn, String ipaddress) throws SQLException;
}
