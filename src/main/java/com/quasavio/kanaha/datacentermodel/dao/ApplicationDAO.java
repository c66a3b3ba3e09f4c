package com.quasavio.kanaha.datacentermodel.dao;

/**
 * Reads and writes Application rows.
 */
public interface ApplicationDAO
{
}
