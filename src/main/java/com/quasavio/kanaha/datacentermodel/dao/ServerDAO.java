package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.Server;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Reads and writes Server rows.
 */
public interface ServerDAO
{
    public Server findByPrimaryKey(Connection conn, int id) throws SQLException;
}
