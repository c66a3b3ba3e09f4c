/*
 * Looks up a software patch by id in software_patch; the query selects only the id column, so the
 * mapped SoftwarePatch carries nothing but that id.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.quasavio.kanaha.datacentermodel.SoftwarePatch;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * JDBC implementation of the SoftwarePatch DAO.
 */
public class SoftwarePatchDAO extends BaseDAO implements com.quasavio.kanaha.datacentermodel.dao.SoftwarePatchDAO
{
    public SoftwarePatch findByPatchId(Connection conn, Integer patchId) throws SQLException
    {
        return (SoftwarePatch) findOne(conn, "SELECT id FROM software_patch WHERE id = ?", new Object[] {patchId});
    }

    protected Object read(ResultSet rs) throws SQLException
    {
        return new SoftwarePatch(rs.getInt("id"));
    }
}
