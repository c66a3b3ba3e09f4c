/*
 * Loads a load balancer by dcm_object id from the join of load_balancer and dcm_object, filling
 * the shared fields and the failed flag, or returns null when no row matches.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.quasavio.kanaha.datacentermodel.LoadBalancer;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * JDBC implementation of the LoadBalancer DAO.
 */
public class LoadBalancerDAO extends BaseDAO implements com.quasavio.kanaha.datacentermodel.dao.LoadBalancerDAO
{
    private static final String SELECT = "SELECT " + DcmObjectDAO.COLUMNS + ", t.* FROM dcm_object o JOIN load_balancer t ON t.id = o.id";

    public LoadBalancer findByPrimaryKey(Connection conn, int id) throws SQLException
    {
        return (LoadBalancer) findOne(conn, SELECT + " WHERE o.id = ?", new Object[] {new Integer(id)});
    }

    protected Object read(ResultSet rs) throws SQLException
    {
        LoadBalancer object = (LoadBalancer) DcmObjectDAO.read(rs, new LoadBalancer());
        // The label resolves to o.failed: JDBC takes the first column with a matching label, and
        // COLUMNS precede t.*.
        object.setFailed(getBoolean(rs, "failed"));
        return object;
    }
}
