/*
 * Reads and sets the in_maintenance flag of dcm_object rows, together with the id and type id, for
 * objects whose flag is not NULL.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.quasavio.kanaha.datacentermodel.Maintainable;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * JDBC implementation of the Maintainable DAO: the in_maintenance flag of dcm_object, NULL for an
 * object that cannot be in maintenance.
 */
public class MaintainableDAO extends BaseDAO implements com.quasavio.kanaha.datacentermodel.dao.MaintainableDAO
{
    public Maintainable findByPrimaryKey(Connection conn, int id) throws SQLException
    {
        // Returns null both for an unknown id and for a row whose in_maintenance is NULL.
        return (Maintainable) findOne(conn,
            "SELECT id, type_id, in_maintenance FROM dcm_object WHERE id = ? AND in_maintenance IS NOT NULL",
            new Object[] {new Integer(id)});
    }

    public void update(Connection conn, Maintainable maintainable) throws SQLException
    {
        // BaseDAO binds the Boolean as 'Y' or 'N', the form getBoolean reads back; the row count
        // is dropped.
        execute(conn, "UPDATE dcm_object SET in_maintenance = ? WHERE id = ?",
            new Object[] {Boolean.valueOf(maintainable.isInMaintenance()), new Integer(maintainable.getId())});
    }

    protected Object read(ResultSet rs) throws SQLException
    {
        Maintainable object = new Maintainable();
        object.setId(rs.getInt("id"));
        object.setObjectTypeId(rs.getInt("type_id"));
        object.setInMaintenance(getBoolean(rs, "in_maintenance"));
        return object;
    }
}
