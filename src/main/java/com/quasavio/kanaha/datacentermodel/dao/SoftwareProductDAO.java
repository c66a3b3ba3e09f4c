package com.quasavio.kanaha.datacentermodel.dao;

/**
 * Reads and writes SoftwareProduct rows.
 */
public interface SoftwareProductDAO
{
}
