/*
 * Declares a lookup by id and an update for Failable rows, both on the caller's Connection.
 */
package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.Failable;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Reads and writes Failable rows.
 */
public interface FailableDAO
{
    public Failable findByPrimaryKey(Connection conn, int id) throws SQLException;

    public void update(Connection conn, Failable failable) throws SQLException;
}
