/*
 * Declares a single lookup of a license pool by its id, passed boxed as an Integer.
 */
package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.LicensePool;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Reads and writes LicensePool rows.
 */
public interface LicensePoolDAO
{
    public LicensePool findByPoolId(Connection conn, Integer poolId) throws SQLException;
}
