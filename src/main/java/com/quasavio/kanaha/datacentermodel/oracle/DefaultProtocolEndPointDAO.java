/*
 * Maintains default_sap rows, each tying a managed system and an operation type to a protocol end
 * point. Rows are found by end point, inserted from the three ids a DefaultProtocolEndPoint
 * carries, and deleted by the managed system and operation type pair.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.quasavio.kanaha.datacentermodel.DefaultProtocolEndPoint;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;

/**
 * JDBC implementation of the DefaultProtocolEndPoint DAO, on table default_sap.
 */
public class DefaultProtocolEndPointDAO extends BaseDAO
    implements com.quasavio.kanaha.datacentermodel.dao.DefaultProtocolEndPointDAO
{
    public Collection findByDefaultEndPointId(Connection conn, int protocolEndPointId) throws SQLException
    {
        // Returns every row pointing at the given end point, in no set order, or an empty
        // collection.
        return findAll(conn, "SELECT * FROM default_sap WHERE protocol_end_point_id = ?",
            new Object[] {new Integer(protocolEndPointId)});
    }

    public void delete(Connection conn, int managedSystemId, int operationTypeId) throws SQLException
    {
        // Removes all rows for the pair; finding none is not an error, and the row count is
        // dropped.
        execute(conn, "DELETE FROM default_sap WHERE managed_system_id = ? AND operation_type_id = ?",
            new Object[] {new Integer(managedSystemId), new Integer(operationTypeId)});
    }

    protected Object read(ResultSet rs) throws SQLException
    {
        return new DefaultProtocolEndPoint(rs.getInt("managed_system_id"), rs.getInt("operation_type_id"),
            rs.getInt("protocol_end_point_id"));
    }

    public void insert(Connection conn, DefaultProtocolEndPoint defaultEndPoint) throws SQLException
    {
        // No sequence id is drawn; the row is identified by the three values given.
        execute(conn, "INSERT INTO default_sap (managed_system_id, operation_type_id, protocol_end_point_id) VALUES (?, ?, ?)",
            new Object[] {new Integer(defaultEndPoint.getManagedSystemId()),
                new Integer(defaultEndPoint.getOperationTypeId()), new Integer(defaultEndPoint.getProtocolEndPointId())});
    }
}
