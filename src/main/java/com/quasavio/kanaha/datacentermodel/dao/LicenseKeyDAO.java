package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.LicenseKey;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Reads and writes LicenseKey rows.
 */
public interface LicenseKeyDAO
{
    public LicenseKey findByKeyId(Connection conn, int keyId) throws SQLException;

    /**
     * Reads a key, locking its row when lock is true.
     */
    public LicenseKey findByKeyId(Connection conn, boolean lock, int keyId) throws SQLException;

    public void update(Connection conn, LicenseKey key) throws SQLException;
}
