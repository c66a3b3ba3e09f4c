/*
 * Reads generic dcm_object rows, and through the static read helper fills the common fields for
 * the DAOs that join their own table to dcm_object using COLUMNS. The two findByPrimaryKey
 * overloads run the same query, the second adding FOR UPDATE when lock is true.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.quasavio.kanaha.datacentermodel.DcmObject;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * JDBC implementation of the DcmObject DAO.
 */
public class DcmObjectDAO extends BaseDAO implements com.quasavio.kanaha.datacentermodel.dao.DcmObjectDAO
{
    /**
     * The columns of dcm_object that every DCM object reads, aliased "o".
     */
    static final String COLUMNS = "o.id, o.type_id, o.name, o.device_model_id, o.locked_until, o.failed, o.in_maintenance";

    public DcmObject findByPrimaryKey(Connection conn, int id) throws SQLException
    {
        return (DcmObject) findOne(conn, "SELECT " + COLUMNS + " FROM dcm_object o WHERE o.id = ?",
            new Object[] {new Integer(id)});
    }

    public DcmObject findByPrimaryKey(Connection conn, boolean lock, int id) throws SQLException
    {
        // FOR UPDATE keeps the row locked until the connection's transaction ends, so the lock
        // only outlasts the statement with auto-commit off.
        return (DcmObject) findOne(conn, "SELECT " + COLUMNS + " FROM dcm_object o WHERE o.id = ?" + (lock ? " FOR UPDATE" : ""),
            new Object[] {new Integer(id)});
    }

    protected Object read(ResultSet rs) throws SQLException
    {
        return read(rs, new DcmObject());
    }

    /**
     * Fills the dcm_object columns of an object.
     */
    static DcmObject read(ResultSet rs, DcmObject object) throws SQLException
    {
        // Returns the object it was given, so callers pass a subclass instance and cast the result
        // back; a NULL device_model_id or locked_until stays null.
        object.setId(rs.getInt("id"));
        object.setObjectTypeId(rs.getInt("type_id"));
        object.setName(rs.getString("name"));
        object.setDeviceModelId(getInteger(rs, "device_model_id"));
        object.setLockedUntil(getLong(rs, "locked_until"));
        return object;
    }
}
