/*
 * Declares a single lookup of a software patch by its id, passed boxed as an Integer.
 */
package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.SoftwarePatch;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Reads and writes SoftwarePatch rows.
 */
public interface SoftwarePatchDAO
{
    public SoftwarePatch findByPatchId(Connection conn, Integer patchId) throws SQLException;
}
