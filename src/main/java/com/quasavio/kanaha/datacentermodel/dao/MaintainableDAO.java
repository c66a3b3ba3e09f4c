package com.quasavio.kanaha.datacentermodel.dao;

/**
 * Reads and writes Maintainable rows.
 */
public interface MaintainableDAO
{
}
