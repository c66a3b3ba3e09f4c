/*
 * Declares reading a Maintainable by id and writing it back with update; both run on the caller's
 * Connection and so in its transaction.
 */
package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.Maintainable;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Reads and writes Maintainable rows.
 */
public interface MaintainableDAO
{
    public Maintainable findByPrimaryKey(Connection conn, int id) throws SQLException;

    public void update(Connection conn, Maintainable maintainable) throws SQLException;
}
