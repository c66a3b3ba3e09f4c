/*
 * Stores and finds the link row tying a dcm_object to a software stack. insert draws a fresh id
 * from the shared sequence, writes the row and hands the id back; findByDcmObjectId returns the
 * first matching link or null.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.quasavio.kanaha.datacentermodel.DcmObjectSoftwareStack;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * JDBC implementation of the DcmObjectSoftwareStack DAO.
 */
public class DcmObjectSoftwareStackDAO extends BaseDAO implements com.quasavio.kanaha.datacentermodel.dao.DcmObjectSoftwareStackDAO
{
    public DcmObjectSoftwareStack findByDcmObjectId(Connection conn, int dcmObjectId) throws SQLException
    {
        // With no ORDER BY, if several links exist for one object the database picks which one
        // comes back.
        return (DcmObjectSoftwareStack) findOne(conn, "SELECT * FROM dcm_object_software_stack WHERE dcm_object_id = ?",
            new Object[] {new Integer(dcmObjectId)});
    }

    protected Object read(ResultSet rs) throws SQLException
    {
        return new DcmObjectSoftwareStack(rs.getInt("id"), rs.getInt("software_stack_id"), rs.getInt("dcm_object_id"));
    }

    public int insert(Connection conn, DcmObjectSoftwareStack association) throws SQLException
    {
        // The id is taken before the insert so the caller learns it without a second query.
        int id = nextId(conn);
        execute(conn, "INSERT INTO dcm_object_software_stack (id, software_stack_id, dcm_object_id) VALUES (?, ?, ?)",
            new Object[] {new Integer(id), new Integer(association.getStackId()), new Integer(association.getDcmObjectId())});
        return id;
    }
}
