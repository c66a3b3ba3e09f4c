/*
 * Manages the link rows in software_association between a software product and a managed system,
 * each keyed by the pair (product_id, managed_system_id) and carrying a software state. Lookup,
 * update and delete all address a row by that pair. The two-argument finder delegates to the
 * locking variant with forUpdate set to false; with true, the variant appends FOR UPDATE, so the
 * row stays locked until the caller's transaction ends.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.quasavio.kanaha.datacentermodel.SoftwareAssociation;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;

/**
 * JDBC implementation of the SoftwareAssociation DAO.
 */
public class SoftwareAssociationDAO extends BaseDAO
    implements com.quasavio.kanaha.datacentermodel.dao.SoftwareAssociationDAO
{
    public Collection findByManagedSystemId(Connection conn, int managedSystemId) throws SQLException
    {
        // Ordering by product_id returns a system's associations in a fixed order.
        return findAll(conn, "SELECT * FROM software_association WHERE managed_system_id = ? ORDER BY product_id",
            new Object[] {new Integer(managedSystemId)});
    }

    protected Object read(ResultSet rs) throws SQLException
    {
        // software_state_id is read through getInteger, while the two key columns use getInt,
        // which returns 0 for a SQL NULL.
        return new SoftwareAssociation(rs.getInt("product_id"), rs.getInt("managed_system_id"),
            getInteger(rs, "software_state_id"));
    }

    public void delete(Connection conn, int productId, int managedSystemId) throws SQLException
    {
        execute(conn, "DELETE FROM software_association WHERE product_id = ? AND managed_system_id = ?",
            new Object[] {new Integer(productId), new Integer(managedSystemId)});
    }

    public SoftwareAssociation findByProductAndManagedSystemId(Connection conn, int productId, int managedSystemId)
        throws SQLException
    {
        return findByProductAndManagedSystemId(conn, false, productId, managedSystemId);
    }

    public SoftwareAssociation findByProductAndManagedSystemId(Connection conn, boolean forUpdate, int productId,
        int managedSystemId) throws SQLException
    {
        return (SoftwareAssociation) findOne(conn, "SELECT * FROM software_association WHERE product_id = ?"
            + " AND managed_system_id = ?" + (forUpdate ? " FOR UPDATE" : ""),
            new Object[] {new Integer(productId), new Integer(managedSystemId)});
    }

    public void insert(Connection conn, SoftwareAssociation association) throws SQLException
    {
        execute(conn, "INSERT INTO software_association (product_id, managed_system_id, software_state_id) VALUES (?, ?, ?)",
            new Object[] {new Integer(association.getProductId()), new Integer(association.getManagedSystemId()),
                association.getSoftwareStateId()});
    }

    public void update(Connection conn, SoftwareAssociation association) throws SQLException
    {
        // Only the state changes; the key pair in the object selects the row, and if no row has
        // that pair the UPDATE changes nothing.
        execute(conn, "UPDATE software_association SET software_state_id = ? WHERE product_id = ? AND managed_system_id = ?",
            new Object[] {association.getSoftwareStateId(), new Integer(association.getProductId()),
                new Integer(association.getManagedSystemId())});
    }
}
