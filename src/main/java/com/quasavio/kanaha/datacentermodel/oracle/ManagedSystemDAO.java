/*
 * Loads managed systems from the shared dcm_object table, by id or by an IP address held in
 * network_interface; read fills a new ManagedSystem from the common columns only, since no subtype
 * table is joined.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.quasavio.kanaha.datacentermodel.ManagedSystem;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * JDBC implementation of the ManagedSystem DAO: a managed system is read from its dcm_object row.
 */
public class ManagedSystemDAO extends BaseDAO implements com.quasavio.kanaha.datacentermodel.dao.ManagedSystemDAO
{
    private static final String SELECT = "SELECT " + DcmObjectDAO.COLUMNS + " FROM dcm_object o";

    public ManagedSystem findByPrimaryKey(Connection conn, int id) throws SQLException
    {
        return (ManagedSystem) findOne(conn, SELECT + " WHERE o.id = ?", new Object[] {new Integer(id)});
    }

    public ManagedSystem findByIpaddress(Connection conn, String ipaddress) throws SQLException
    {
        return (ManagedSystem) findOne(conn, SELECT + " WHERE o.id IN (SELECT system_id FROM network_interface WHERE ipaddress = ?)",
            new Object[] {ipaddress});
    }

    protected Object read(ResultSet rs) throws SQLException
    {
        return DcmObjectDAO.read(rs, new ManagedSystem());
    }
}
