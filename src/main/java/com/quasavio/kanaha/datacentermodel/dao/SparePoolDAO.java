/*
 * Declares one read-only operation, fetching a spare pool by its integer primary key.
 */
package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.SparePool;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Reads and writes SparePool rows.
 */
public interface SparePoolDAO
{
    public SparePool findByPrimaryKey(Connection conn, int id) throws SQLException;
}
