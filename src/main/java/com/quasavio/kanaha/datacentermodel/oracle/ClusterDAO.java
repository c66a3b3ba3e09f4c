/*
 * Finds clusters from the join of cluster and dcm_object: one by id, or lists by application,
 * cluster admin server or load balancer, each list ordered by id. read fills the shared fields
 * through DcmObjectDAO.read and then the cluster columns.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.quasavio.kanaha.datacentermodel.Cluster;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;

/**
 * JDBC implementation of the Cluster DAO.
 */
public class ClusterDAO extends BaseDAO implements com.quasavio.kanaha.datacentermodel.dao.ClusterDAO
{
    private static final String SELECT = "SELECT " + DcmObjectDAO.COLUMNS + ", t.* FROM dcm_object o JOIN cluster t ON t.id = o.id";

    public Cluster findByPrimaryKey(Connection conn, int id) throws SQLException
    {
        return (Cluster) findOne(conn, SELECT + " WHERE o.id = ?", new Object[] {new Integer(id)});
    }

    public Collection findByApplicationId(Connection conn, int applicationId) throws SQLException
    {
        return findAll(conn, SELECT + " WHERE t.application_id = ? ORDER BY o.id", new Object[] {new Integer(applicationId)});
    }

    public Collection findByClusterAdminServerId(Connection conn, int clusterAdminServerId) throws SQLException
    {
        return findAll(conn, SELECT + " WHERE t.cluster_admin_server_id = ? ORDER BY o.id",
            new Object[] {new Integer(clusterAdminServerId)});
    }

    public Collection findByLoadBalancerId(Connection conn, int loadBalancerId) throws SQLException
    {
        // A cluster is included when any virtual_ip of the load balancer names it; IN lists each
        // cluster once even if several virtual IPs point to it.
        return findAll(conn, SELECT + " WHERE o.id IN (SELECT cluster_id FROM virtual_ip WHERE load_balancer_id = ?) ORDER BY o.id",
            new Object[] {new Integer(loadBalancerId)});
    }

    protected Object read(ResultSet rs) throws SQLException
    {
        Cluster object = (Cluster) DcmObjectDAO.read(rs, new Cluster());
        // pool_id may be NULL and then stays null, while min_servers, max_servers and
        // application_id use getInt and would read a NULL as 0.
        object.setPoolId(getInteger(rs, "pool_id"));
        object.setMinServers(rs.getInt("min_servers"));
        object.setMaxServers(rs.getInt("max_servers"));
        object.setManaged(getBoolean(rs, "managed"));
        object.setApplicationId(rs.getInt("application_id"));
        return object;
    }
}
