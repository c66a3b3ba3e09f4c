/*
 * Loads a cluster admin server by dcm_object id from the join of cluster_admin_server and
 * dcm_object, returning null when no row matches; the shared columns go through DcmObjectDAO.read
 * and the failed flag is added after.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.quasavio.kanaha.datacentermodel.ClusterAdminServer;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * JDBC implementation of the ClusterAdminServer DAO.
 */
public class ClusterAdminServerDAO extends BaseDAO implements com.quasavio.kanaha.datacentermodel.dao.ClusterAdminServerDAO
{
    private static final String SELECT = "SELECT " + DcmObjectDAO.COLUMNS + ", t.* FROM dcm_object o JOIN cluster_admin_server t ON t.id = o.id";

    public ClusterAdminServer findByPrimaryKey(Connection conn, int id) throws SQLException
    {
        return (ClusterAdminServer) findOne(conn, SELECT + " WHERE o.id = ?", new Object[] {new Integer(id)});
    }

    protected Object read(ResultSet rs) throws SQLException
    {
        ClusterAdminServer object = (ClusterAdminServer) DcmObjectDAO.read(rs, new ClusterAdminServer());
        // The label resolves to o.failed, since JDBC takes the first column with a matching label
        // and COLUMNS come before t.*.
        object.setFailed(getBoolean(rs, "failed"));
        return object;
    }
}
