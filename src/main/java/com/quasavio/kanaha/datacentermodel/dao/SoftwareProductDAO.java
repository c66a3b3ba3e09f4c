/*
 * Declares a single lookup of a software product by its id, passed boxed as an Integer.
 */
package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.SoftwareProduct;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Reads and writes SoftwareProduct rows.
 */
public interface SoftwareProductDAO
{
    public SoftwareProduct findByProductId(Connection conn, Integer productId) throws SQLException;
}
