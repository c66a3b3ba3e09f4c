package com.quasavio.kanaha.datacentermodel.dao;

/**
 * Reads and writes SoftwareStackEntry rows.
 */
public interface SoftwareStackEntryDAO
{
}
