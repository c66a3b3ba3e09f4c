package com.quasavio.kanaha.datacentermodel.dao;

/**
 * Reads and writes Switch rows.
 */
public interface SwitchDAO
{
}
