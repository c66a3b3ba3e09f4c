/*
 * Declares one query, listing the NICs of a system as a raw Collection.
 */
package com.quasavio.kanaha.datacentermodel.dao;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * Reads and writes Nic rows.
 */
public interface NicDAO
{
    public Collection findBySystemId(Connection conn, int systemId) throws SQLException;
}
