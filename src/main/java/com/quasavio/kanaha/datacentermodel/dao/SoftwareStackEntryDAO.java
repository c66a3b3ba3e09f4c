package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.SoftwareStackEntry;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * Reads and writes SoftwareStackEntry rows.
 */
public interface SoftwareStackEntryDAO
{
    /**
     * Returns the entries of a stack in their order.
     */
    public Collection findByParentStackId(Connection conn, int stackId) throws SQLException;

    public int insert(Connection conn, SoftwareStackEntry entry) throws SQLException;
}
