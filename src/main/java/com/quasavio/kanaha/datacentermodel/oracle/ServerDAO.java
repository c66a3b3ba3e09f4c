package com.quasavio.kanaha.datacentermodel.oracle;

import com.quasavio.kanaha.datacentermodel.Server;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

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

    protected Object read(ResultSet rs) throws SQLException
    {
        Server object = (Server) DcmObjectDAO.read(rs, new Server());
        return object;
    }
}
