/*
 * Maps acl_network_interface rows to AclNetworkInterface objects, running SQL through the BaseDAO
 * helpers findOne and execute and building objects in read. Parameters go in as an Object array in
 * the order of the ? marks, with primitives boxed; a row is named by its ACL id and interface id
 * together.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.quasavio.kanaha.datacentermodel.AclNetworkInterface;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * JDBC implementation of the AclNetworkInterface DAO.
 */
public class AclNetworkInterfaceDAO extends BaseDAO implements com.quasavio.kanaha.datacentermodel.dao.AclNetworkInterfaceDAO
{
    public AclNetworkInterface findByNetworkInterfaceId(Connection conn, boolean enabled, int networkInterfaceId)
        throws SQLException
    {
        // Filters by interface and enabled flag only, not by ACL id; findOne's Object result is
        // cast to AclNetworkInterface.
        return (AclNetworkInterface) findOne(conn,
            "SELECT * FROM acl_network_interface WHERE network_interface_id = ? AND enabled = ?",
            new Object[] {new Integer(networkInterfaceId), Boolean.valueOf(enabled)});
    }

    /**
     * Inserts the assignment, or rewrites the row of the same ACL and interface that is there.
     */
    public void insert(Connection conn, AclNetworkInterface aclNetworkInterface) throws SQLException
    {
        // KEY (acl_id, network_interface_id) makes the MERGE overwrite acl_type and enabled on a
        // matching row instead of adding a second one.
        execute(conn, "MERGE INTO acl_network_interface (acl_id, network_interface_id, acl_type, enabled)"
            + " KEY (acl_id, network_interface_id) VALUES (?, ?, ?, ?)",
            new Object[] {new Integer(aclNetworkInterface.getAclId()),
            new Integer(aclNetworkInterface.getNetworkInterfaceId()), new Integer(aclNetworkInterface.getType()),
            Boolean.valueOf(aclNetworkInterface.isEnabled())});
    }

    public void delete(Connection conn, int aclId, int networkInterfaceId) throws SQLException
    {
        execute(conn, "DELETE FROM acl_network_interface WHERE acl_id = ? AND network_interface_id = ?",
            new Object[] {new Integer(aclId), new Integer(networkInterfaceId)});
    }

    protected Object read(ResultSet rs) throws SQLException
    {
        // Column acl_type comes back as the type that insert writes from getType; enabled goes
        // through BaseDAO's getBoolean rather than rs.getBoolean.
        return new AclNetworkInterface(rs.getInt("acl_id"), rs.getInt("network_interface_id"), rs.getInt("acl_type"),
            getBoolean(rs, "enabled"));
    }
}
