/*
 * Reads servers as the join of their common dcm_object row with the server row of the same id, and
 * writes back only a server's cluster and pool assignment. All queries share the SELECT prefix and
 * differ only in their WHERE clause. The three-argument lookup can append FOR UPDATE, which locks
 * the row until the caller's transaction ends.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.quasavio.kanaha.datacentermodel.Server;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;

/**
 * JDBC implementation of the Server DAO.
 */
public class ServerDAO extends BaseDAO implements com.quasavio.kanaha.datacentermodel.dao.ServerDAO
{
    private static final String SELECT = "SELECT " + DcmObjectDAO.COLUMNS + ", t.* FROM dcm_object o JOIN server t ON t.id = o.id";

    public Server findByPrimaryKey(Connection conn, int id) throws SQLException
    {
        return (Server) findOne(conn, SELECT + " WHERE o.id = ?", new Object[] {new Integer(id)});
    }

    public Collection findByClusterId(Connection conn, Integer clusterId) throws SQLException
    {
        return findAll(conn, SELECT + " WHERE t.cluster_id = ?", new Object[] {clusterId});
    }

    public Collection findSpareByPoolId(Connection conn, Integer poolId) throws SQLException
    {
        // A spare server is in the given pool, in no cluster, and neither failed nor in
        // maintenance; NVL counts a NULL flag as 'N', so a server whose flags were never set still
        // qualifies.
        return findAll(conn, SELECT + " WHERE t.pool_id = ? AND t.cluster_id IS NULL"
            + " AND NVL(o.failed, 'N') = 'N' AND NVL(o.in_maintenance, 'N') = 'N'", new Object[] {poolId});
    }

    public Collection findOverflowByClusterId(Connection conn, Integer clusterId) throws SQLException
    {
        // Overflow servers belong to the cluster and still carry a pool id.
        return findAll(conn, SELECT + " WHERE t.cluster_id = ? AND t.pool_id IS NOT NULL", new Object[] {clusterId});
    }

    public void update(Connection conn, Server server) throws SQLException
    {
        // Only cluster_id and pool_id are written; failed, in_maintenance and
        // dedicated_cluster_id, which read maps, are not changed here.
        execute(conn, "UPDATE server SET cluster_id = ?, pool_id = ? WHERE id = ?",
            new Object[] {server.getClusterId(), server.getPoolId(), new Integer(server.getId())});
    }

    protected Object read(ResultSet rs) throws SQLException
    {
        Server object = (Server) DcmObjectDAO.read(rs, new Server());
        object.setClusterId(getInteger(rs, "cluster_id"));
        object.setPoolId(getInteger(rs, "pool_id"));
        object.setFailed(getBoolean(rs, "failed"));
        object.setInMaintenance(getBoolean(rs, "in_maintenance"));
        object.setDedicatedClusterId(getInteger(rs, "dedicated_cluster_id"));
        return object;
    }

    public Server findByPrimaryKey(Connection conn, boolean forUpdate, int id) throws SQLException
    {
        return (Server) findOne(conn, SELECT + " WHERE o.id = ?" + (forUpdate ? " FOR UPDATE" : ""),
            new Object[] {new Integer(id)});
    }
}
