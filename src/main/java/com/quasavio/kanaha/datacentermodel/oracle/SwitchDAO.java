/*
 * Reads switches as the join of their dcm_object row with the switch row of the same id. Besides
 * the shared columns, it selects only switch_fabric_id from the switch table.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.quasavio.kanaha.datacentermodel.Switch;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;

/**
 * JDBC implementation of the Switch DAO.
 */
public class SwitchDAO extends BaseDAO implements com.quasavio.kanaha.datacentermodel.dao.SwitchDAO
{
    private static final String SELECT = "SELECT " + DcmObjectDAO.COLUMNS + ", t.switch_fabric_id FROM dcm_object o JOIN switch t ON t.id = o.id";

    public Switch findByPrimaryKey(Connection conn, int id) throws SQLException
    {
        return (Switch) findOne(conn, SELECT + " WHERE o.id = ?", new Object[] {new Integer(id)});
    }

    public Collection findBySwitchFabricId(Connection conn, int switchFabricId) throws SQLException
    {
        // Ordering by id returns the switches of a fabric in a fixed order.
        return findAll(conn, SELECT + " WHERE t.switch_fabric_id = ? ORDER BY o.id", new Object[] {new Integer(switchFabricId)});
    }

    protected Object read(ResultSet rs) throws SQLException
    {
        Switch object = (Switch) DcmObjectDAO.read(rs, new Switch());
        // getInt turns a NULL switch_fabric_id into 0.
        object.setSwitchFabricId(rs.getInt("switch_fabric_id"));
        object.setFailed(getBoolean(rs, "failed"));
        return object;
    }
}
