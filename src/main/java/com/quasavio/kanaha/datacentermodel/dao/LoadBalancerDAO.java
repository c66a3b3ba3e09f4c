/*
 * Declares one read-only operation, fetching a load balancer by its integer primary key.
 */
package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.LoadBalancer;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Reads and writes LoadBalancer rows.
 */
public interface LoadBalancerDAO
{
    public LoadBalancer findByPrimaryKey(Connection conn, int id) throws SQLException;
}
