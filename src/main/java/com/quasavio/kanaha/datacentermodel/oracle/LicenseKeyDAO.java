/*
 * Loads license keys by joining license_key to dcm_object on license_key_id, filling the shared
 * fields through DcmObjectDAO.read plus pool and in-use, and optionally locking the rows. update
 * writes the pool and in-use flag back, matched by the key's dcm_object id.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.quasavio.kanaha.datacentermodel.LicenseKey;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * JDBC implementation of the LicenseKey DAO.
 */
public class LicenseKeyDAO extends BaseDAO implements com.quasavio.kanaha.datacentermodel.dao.LicenseKeyDAO
{
    /**
     * The WHERE is part of the constant, so the lock variant only needs FOR UPDATE appended.
     */
    private static final String SELECT = "SELECT " + DcmObjectDAO.COLUMNS + ", t.* FROM dcm_object o JOIN license_key t ON t.license_key_id = o.id WHERE o.id = ?";

    public LicenseKey findByKeyId(Connection conn, int keyId) throws SQLException
    {
        return findByKeyId(conn, false, keyId);
    }

    public LicenseKey findByKeyId(Connection conn, boolean lock, int keyId) throws SQLException
    {
        return (LicenseKey) findOne(conn, lock ? SELECT + " FOR UPDATE" : SELECT, new Object[] {new Integer(keyId)});
    }

    public void update(Connection conn, LicenseKey key) throws SQLException
    {
        // A null pool id clears the column; in_use is bound as 'Y' or 'N'.
        execute(conn, "UPDATE license_key SET license_pool_id = ?, in_use = ? WHERE license_key_id = ?",
            new Object[] {key.getLicensePoolId(), Boolean.valueOf(key.isInUse()), new Integer(key.getId())});
    }

    protected Object read(ResultSet rs) throws SQLException
    {
        LicenseKey object = (LicenseKey) DcmObjectDAO.read(rs, new LicenseKey());
        object.setLicensePoolId(getInteger(rs, "license_pool_id"));
        object.setInUse(getBoolean(rs, "in_use"));
        return object;
    }
}
