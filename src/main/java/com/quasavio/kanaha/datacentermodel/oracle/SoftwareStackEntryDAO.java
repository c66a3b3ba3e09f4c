/*
 * Stores the entries of a software stack in software_stack_entry. Each entry holds its stack id
 * and position plus nullable product, child stack, license broker and expected state ids. Entries
 * of one stack are returned ordered by position, then by id, and new entries get their id from
 * nextId.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.quasavio.kanaha.datacentermodel.SoftwareStackEntry;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;

/**
 * JDBC implementation of the SoftwareStackEntry DAO.
 */
public class SoftwareStackEntryDAO extends BaseDAO implements com.quasavio.kanaha.datacentermodel.dao.SoftwareStackEntryDAO
{
    public Collection findByParentStackId(Connection conn, int stackId) throws SQLException
    {
        // Sorting by id after position gives entries that share a position a fixed order.
        return findAll(conn, "SELECT * FROM software_stack_entry WHERE stack_id = ? ORDER BY position, id",
            new Object[] {new Integer(stackId)});
    }

    protected Object read(ResultSet rs) throws SQLException
    {
        SoftwareStackEntry object = new SoftwareStackEntry();
        object.setStackId(rs.getInt("stack_id"));
        object.setPosition(rs.getInt("position"));
        object.setProductId(getInteger(rs, "product_id"));
        object.setChildStackId(getInteger(rs, "child_stack_id"));
        object.setBrokerId(getInteger(rs, "license_broker_id"));
        // The software_state_id column maps to the entry's expected state.
        object.setExpectedState(getInteger(rs, "software_state_id"));
        return object;
    }

    public int insert(Connection conn, SoftwareStackEntry entry) throws SQLException
    {
        int id = nextId(conn);
        execute(conn, "INSERT INTO software_stack_entry (id, stack_id, position, product_id, child_stack_id,"
            + " license_broker_id, software_state_id) VALUES (?, ?, ?, ?, ?, ?, ?)",
            new Object[] {new Integer(id), new Integer(entry.getStackId()), new Integer(entry.getPosition()),
                entry.getProductId(), entry.getChildStackId(), entry.getBrokerId(), entry.getExpectedState()});
        // The new id is returned; the entry object passed in is not given it.
        return id;
    }
}
