/*
 * Declares only a lookup by primary key, on a JDBC connection the caller supplies, reporting
 * database errors as SQLException.
 */
package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.ClusterAdminServer;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Reads and writes ClusterAdminServer rows.
 */
public interface ClusterAdminServerDAO
{
    public ClusterAdminServer findByPrimaryKey(Connection conn, int id) throws SQLException;
}
