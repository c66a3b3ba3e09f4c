/*
 * Declares a single lookup of a license broker by its id, which is passed boxed as an Integer.
 */
package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.LicenseBroker;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Reads and writes LicenseBroker rows.
 */
public interface LicenseBrokerDAO
{
    public LicenseBroker findByBrokerId(Connection conn, Integer brokerId) throws SQLException;
}
