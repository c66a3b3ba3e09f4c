package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.DcmObjectSoftwareStack;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Reads and writes DcmObjectSoftwareStack rows.
 */
public interface DcmObjectSoftwareStackDAO
{
    /**
     * Returns the stack assigned to a DCM object, or null.
     */
    public DcmObjectSoftwareStack findByDcmObjectId(Connection conn, int dcmObjectId) throws SQLException;

    public int insert(Connection conn, DcmObjectSoftwareStack association) throws SQLException;
}
