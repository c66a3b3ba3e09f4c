package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.SwitchPort;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Reads and writes SwitchPort rows.
 */
public interface SwitchPortDAO
{
    public SwitchPort findBySwitchAndPort(Connection conn, int switchId, int portNumber) throws SQLException;

    public SwitchPort findBySwitchAndModuleAndPort(Connection conn, int switchId, String portModule, int portNumber)
        throws SQLException;

    /**
     * Reads the port; with lock set, the row stays locked for the update that follows.
     */
    public SwitchPort findByPrimaryKey(Connection conn, boolean lock, int id) throws SQLException;

    public void update(Connection conn, SwitchPort port) throws SQLException;
}
