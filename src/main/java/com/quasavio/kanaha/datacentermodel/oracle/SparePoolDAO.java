/*
 * Finds a spare pool by id as the join of its dcm_object row with its spare_pool row. Only the
 * columns shared with dcm_object are mapped, through DcmObjectDAO.read, so the spare_pool columns
 * selected by t.* are not read.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.quasavio.kanaha.datacentermodel.SparePool;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * JDBC implementation of the SparePool DAO.
 */
public class SparePoolDAO extends BaseDAO implements com.quasavio.kanaha.datacentermodel.dao.SparePoolDAO
{
    private static final String SELECT = "SELECT " + DcmObjectDAO.COLUMNS + ", t.* FROM dcm_object o JOIN spare_pool t ON t.id = o.id";

    public SparePool findByPrimaryKey(Connection conn, int id) throws SQLException
    {
        return (SparePool) findOne(conn, SELECT + " WHERE o.id = ?", new Object[] {new Integer(id)});
    }

    protected Object read(ResultSet rs) throws SQLException
    {
        return DcmObjectDAO.read(rs, new SparePool());
    }
}
