/*
 * Resolves a dcm_object id to a DcmObjectId holding the id and the object type looked up from
 * type_id, optionally taking a row lock; the one-argument overload delegates with lock false.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.quasavio.kanaha.datacentermodel.DcmObjectId;
import com.quasavio.kanaha.datacentermodel.DcmObjectType;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * JDBC implementation of the DcmObjectId DAO, on dcm_object.
 */
public class DcmObjectIdDAO extends BaseDAO implements com.quasavio.kanaha.datacentermodel.dao.DcmObjectIdDAO
{
    private static final String SELECT = "SELECT id, type_id FROM dcm_object WHERE id = ?";

    public DcmObjectId findByPrimaryKey(Connection conn, int id) throws SQLException
    {
        return findByPrimaryKey(conn, false, id);
    }

    public DcmObjectId findByPrimaryKey(Connection conn, boolean lock, int id) throws SQLException
    {
        // The WHERE clause is already in SELECT, so FOR UPDATE is appended straight after it; the
        // lock holds until the transaction ends.
        return (DcmObjectId) findOne(conn, lock ? SELECT + " FOR UPDATE" : SELECT, new Object[] {new Integer(id)});
    }

    protected Object read(ResultSet rs) throws SQLException
    {
        return new DcmObjectId(rs.getInt("id"), DcmObjectType.getDcmObjectType(rs.getInt("type_id")));
    }
}
