package com.quasavio.kanaha.datacentermodel.dao;

/**
 * Reads and writes Properties rows.
 */
public interface PropertiesDAO
{
}
