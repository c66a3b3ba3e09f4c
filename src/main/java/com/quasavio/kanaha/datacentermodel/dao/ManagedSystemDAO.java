package com.quasavio.kanaha.datacentermodel.dao;

/**
 * Reads and writes ManagedSystem rows.
 */
public interface ManagedSystemDAO
{
}
