package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.DcmObjectId;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Reads the id and type of DCM objects.
 */
public interface DcmObjectIdDAO
{
    public DcmObjectId findByPrimaryKey(Connection conn, int id) throws SQLException;

    /**
     * With lock true, the row stays locked until the transaction ends.
     */
    public DcmObjectId findByPrimaryKey(Connection conn, boolean lock, int id) throws SQLException;
}
