package com.quasavio.kanaha.datacentermodel.oracle;

import com.quasavio.kanaha.datacentermodel.Cluster;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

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

    protected Object read(ResultSet rs) throws SQLException
    {
        Cluster object = (Cluster) DcmObjectDAO.read(rs, new Cluster());
        return object;
    }
}
