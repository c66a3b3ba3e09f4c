/*
 * Declares storage of the associations between a software product and a managed system; the pair
 * of product id and managed system id selects one association in lookup and delete.
 */
package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.SoftwareAssociation;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * Reads and writes SoftwareAssociation rows.
 */
public interface SoftwareAssociationDAO
{
    public Collection findByManagedSystemId(Connection conn, int managedSystemId) throws SQLException;

    public void delete(Connection conn, int productId, int managedSystemId) throws SQLException;

    /**
     * Watch the argument order: productId comes before managedSystemId here and in delete, while
     * findByManagedSystemId takes only the system.
     */
    public SoftwareAssociation findByProductAndManagedSystemId(Connection conn, int productId, int managedSystemId)
        throws SQLException;

    /**
     * Finds the association; with forUpdate the row stays locked until the transaction ends.
     */
    public SoftwareAssociation findByProductAndManagedSystemId(Connection conn, boolean forUpdate, int productId,
        int managedSystemId) throws SQLException;

    public void insert(Connection conn, SoftwareAssociation association) throws SQLException;

    public void update(Connection conn, SoftwareAssociation association) throws SQLException;
}
