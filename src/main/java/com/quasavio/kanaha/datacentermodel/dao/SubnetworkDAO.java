package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.Subnetwork;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Reads and writes Subnetwork rows.
 */
public interface SubnetworkDAO
{
    /**
     * @param forUpdate lock the row until the transaction ends, so that allocations on one
     *                  subnetwork take turns
     */
    public Subnetwork findByPrimaryKey(Connection conn, boolean forUpdate, int id) throws SQLException;
}
