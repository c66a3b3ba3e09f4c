/*
 * Declares reading, inserting and deleting virtual IPs; there is no update, and insert returns an
 * int.
 */
package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.VirtualIp;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Reads and writes VirtualIp rows.
 */
public interface VirtualIpDAO
{
    public VirtualIp findByPrimaryKey(Connection conn, int id) throws SQLException;

    public int insert(Connection conn, VirtualIp vip) throws SQLException;

    public void delete(Connection conn, int id) throws SQLException;
}
