/*
 * Declares reading a switch by its id and listing the switches of a switch fabric as a raw
 * Collection.
 */
package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.Switch;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * Reads and writes Switch rows.
 */
public interface SwitchDAO
{
    public Switch findByPrimaryKey(Connection conn, int id) throws SQLException;

    public Collection findBySwitchFabricId(Connection conn, int switchFabricId) throws SQLException;
}
