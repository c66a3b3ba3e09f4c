package com.quasavio.kanaha.datacentermodel.dao;

/**
 * Reads and writes SwitchPort rows.
 */
public interface SwitchPortDAO
{
}
