/*
 * Declares storage of routes, which are found by id, by network interface or by router, and are
 * inserted, updated and deleted.
 */
package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.Route;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * Reads and writes Route rows.
 */
public interface RouteDAO
{
    /**
     * Only the by-id lookup takes forUpdate; the two collection lookups have no locking option.
     */
    public Route findByPrimaryKey(Connection conn, boolean forUpdate, int id) throws SQLException;

    public Collection findByNetworkInterfaceId(Connection conn, int networkInterfaceId) throws SQLException;

    public Collection findByRouterId(Connection conn, int routerId) throws SQLException;

    public int insert(Connection conn, Route route) throws SQLException;

    public void update(Connection conn, Route route) throws SQLException;

    public void delete(Connection conn, int id) throws SQLException;
}
