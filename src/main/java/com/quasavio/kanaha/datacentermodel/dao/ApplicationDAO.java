/*
 * Declares a single read: findAll returns every application row as an untyped Collection.
 */
package com.quasavio.kanaha.datacentermodel.dao;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * Reads and writes Application rows.
 */
public interface ApplicationDAO
{
    public Collection findAll(Connection conn) throws SQLException;
}
