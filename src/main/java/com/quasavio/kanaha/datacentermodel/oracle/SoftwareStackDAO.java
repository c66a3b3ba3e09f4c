/*
 * Reads and writes software stacks, each stored as a dcm_object row plus a software_stack row with
 * the same id. Insert takes a fresh id from nextId, writes the dcm_object row first and then the
 * software_stack row, and returns the id. The finders join the two rows, and one of them can
 * append FOR UPDATE to lock them.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.quasavio.kanaha.datacentermodel.SoftwareStack;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * JDBC implementation of the SoftwareStack DAO.
 */
public class SoftwareStackDAO extends BaseDAO implements com.quasavio.kanaha.datacentermodel.dao.SoftwareStackDAO
{
    private static final String SELECT = "SELECT " + DcmObjectDAO.COLUMNS + ", t.* FROM dcm_object o JOIN software_stack t ON t.id = o.id";

    public SoftwareStack findByStackId(Connection conn, int stackId) throws SQLException
    {
        return (SoftwareStack) findOne(conn, SELECT + " WHERE o.id = ?", new Object[] {new Integer(stackId)});
    }

    protected Object read(ResultSet rs) throws SQLException
    {
        return DcmObjectDAO.read(rs,
            new SoftwareStack(0, null, rs.getInt("stack_type_id"), getBoolean(rs, "image_stack")));
    }

    public int insert(Connection conn, SoftwareStack stack) throws SQLException
    {
        int id = nextId(conn);
        execute(conn, "INSERT INTO dcm_object (id, name) VALUES (?, ?)", new Object[] {new Integer(id), stack.getName()});
        execute(conn, "INSERT INTO software_stack (id, stack_type_id, image_stack) VALUES (?, ?, ?)",
            new Object[] {new Integer(id), new Integer(stack.getStackTypeId()), Boolean.valueOf(stack.isImageStack())});
        return id;
    }

    public SoftwareStack findByStackId(Connection conn, boolean lock, int stackId) throws SQLException
    {
        return (SoftwareStack) findOne(conn, SELECT + " WHERE o.id = ?" + (lock ? " FOR UPDATE" : ""),
            new Object[] {new Integer(stackId)});
    }

    public void update(Connection conn, SoftwareStack stack) throws SQLException
    {
        // Only boot_server_id is updated; the name, stack type and image flag written at insert
        // are not changed here.
        execute(conn, "UPDATE software_stack SET boot_server_id = ? WHERE id = ?",
            new Object[] {stack.getBootServerId(), new Integer(stack.getId())});
    }
}
