/*
 * Reads and sets the failed flag on dcm_object rows; Failable carries just the id and that flag.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.quasavio.kanaha.datacentermodel.Failable;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * JDBC implementation of the Failable DAO: the failed flag of dcm_object, NULL for an object
 * that cannot fail.
 */
public class FailableDAO extends BaseDAO implements com.quasavio.kanaha.datacentermodel.dao.FailableDAO
{
    public Failable findByPrimaryKey(Connection conn, int id) throws SQLException
    {
        // Returns null both when the id is absent and when the row's failed column is NULL.
        return (Failable) findOne(conn, "SELECT id, failed FROM dcm_object WHERE id = ? AND failed IS NOT NULL",
            new Object[] {new Integer(id)});
    }

    public void update(Connection conn, Failable failable) throws SQLException
    {
        // BaseDAO binds the Boolean as 'Y' or 'N', the form getBoolean reads back.
        execute(conn, "UPDATE dcm_object SET failed = ? WHERE id = ?",
            new Object[] {Boolean.valueOf(failable.isFailed()), new Integer(failable.getId())});
    }

    protected Object read(ResultSet rs) throws SQLException
    {
        Failable object = new Failable();
        object.setId(rs.getInt("id"));
        object.setFailed(getBoolean(rs, "failed"));
        return object;
    }
}
