package com.quasavio.kanaha.datacentermodel.dao;

/**
 * Reads and writes Failable rows.
 */
public interface FailableDAO
{
}
