/*
 * Stores, per subnetwork and NIC, an address with the times it is blocked until and was last used.
 * Every query extends SELECT, so the subnetwork id is always the first parameter, and rows become
 * AddressAllocationHistory through read. Against the now passed in, blocked and semiblocked split
 * a subnetwork's rows: a null or later blocked_until is blocked, an earlier or equal one is
 * semiblocked.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.quasavio.kanaha.datacentermodel.AddressAllocationHistory;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

/**
 * JDBC implementation of the AddressAllocationHistory DAO.
 */
public class AddressAllocationHistoryDAO extends BaseDAO implements com.quasavio.kanaha.datacentermodel.dao.AddressAllocationHistoryDAO
{
    private static final String SELECT = "SELECT * FROM address_allocation_history WHERE subnetwork_id = ?";

    /**
     * With now at 10:00, a row blocked until 09:00 or 10:00 matches, one blocked until 11:00 does
     * not, and a null blocked_until never matches because a SQL comparison with null is not true.
     */
    private static final String SEMIBLOCKED = SELECT + " AND blocked_until <= ?";

    public AddressAllocationHistory findByPrimaryKey(Connection conn, int subnetworkId, int nicId) throws SQLException
    {
        return (AddressAllocationHistory) findOne(conn, SELECT + " AND nic_id = ?",
            new Object[] {new Integer(subnetworkId), new Integer(nicId)});
    }

    public AddressAllocationHistory findBySubnetworkIdAndIpaddress(Connection conn, int subnetworkId, String ipaddress) throws SQLException
    {
        return (AddressAllocationHistory) findOne(conn, SELECT + " AND ipaddress = ?",
            new Object[] {new Integer(subnetworkId), ipaddress});
    }

    public Collection findBlockedBySubnetworkId(Connection conn, int subnetworkId, Date now) throws SQLException
    {
        // A null blocked_until counts as blocked with no end, so these rows are exactly the ones
        // SEMIBLOCKED leaves out.
        return findAll(conn, SELECT + " AND (blocked_until IS NULL OR blocked_until > ?)",
            new Object[] {new Integer(subnetworkId), now});
    }

    public Collection findSemiblockedBySubnetworkId(Connection conn, int subnetworkId, Date now) throws SQLException
    {
        return findAll(conn, SEMIBLOCKED, new Object[] {new Integer(subnetworkId), now});
    }

    public AddressAllocationHistory findOldestSemiblockedBySubnetworkId(Connection conn, int subnetworkId, Date now) throws SQLException
    {
        // Ascending last_used puts the expired entry used longest ago first.
        return (AddressAllocationHistory) findOne(conn, SEMIBLOCKED + " ORDER BY last_used",
            new Object[] {new Integer(subnetworkId), now});
    }

    public void insert(Connection conn, AddressAllocationHistory history) throws SQLException
    {
        // A plain INSERT, unlike the MERGE in AclNetworkInterfaceDAO, so it does not rewrite an
        // existing row for the same subnetwork and NIC.
        execute(conn, "INSERT INTO address_allocation_history (subnetwork_id, nic_id, ipaddress, blocked_until, last_used)"
            + " VALUES (?, ?, ?, ?, ?)", new Object[] {new Integer(history.getSubnetworkId()), new Integer(history.getNicId()),
            history.getIpaddress(), history.getBlockedUntil(), history.getLastUsed()});
    }

    public void delete(Connection conn, int subnetworkId, int nicId) throws SQLException
    {
        execute(conn, "DELETE FROM address_allocation_history WHERE subnetwork_id = ? AND nic_id = ?",
            new Object[] {new Integer(subnetworkId), new Integer(nicId)});
    }

    protected Object read(ResultSet rs) throws SQLException
    {
        return new AddressAllocationHistory(rs.getInt("subnetwork_id"), rs.getInt("nic_id"), rs.getString("ipaddress"),
            getDate(rs, "blocked_until"), getDate(rs, "last_used"));
    }
}
