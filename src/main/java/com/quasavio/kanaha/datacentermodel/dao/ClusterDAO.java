package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.Cluster;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Reads and writes Cluster rows.
 */
public interface ClusterDAO
{
    public Cluster findByPrimaryKey(Connection conn, int id) throws SQLException;
}
