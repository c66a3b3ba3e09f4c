package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.DcmObject;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Reads dcm_object rows.
 */
public interface DcmObjectDAO
{
    public DcmObject findByPrimaryKey(Connection conn, int id) throws SQLException;

    /**
     * With lock true, the row stays locked until the transaction ends.
     */
    public DcmObject findByPrimaryKey(Connection conn, boolean lock, int id) throws SQLException;
}
