package com.quasavio.kanaha.datacentermodel.dao;

/**
 * Reads and writes Nic rows.
 */
public interface NicDAO
{
}
