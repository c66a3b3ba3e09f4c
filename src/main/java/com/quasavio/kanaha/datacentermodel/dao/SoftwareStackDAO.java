package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.SoftwareStack;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Reads and writes SoftwareStack rows.
 */
public interface SoftwareStackDAO
{
    public SoftwareStack findByStackId(Connection conn, int stackId) throws SQLException;

    public int insert(Connection conn, SoftwareStack stack) throws SQLException;

    /**
     * With lock true, the row stays locked until the transaction ends.
     */
    public SoftwareStack findByStackId(Connection conn, boolean lock, int stackId) throws SQLException;

    /**
     * Saves the boot server the stack's image is on.
     */
    public void update(Connection conn, SoftwareStack stack) throws SQLException;
}
