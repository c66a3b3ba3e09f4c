package com.quasavio.kanaha.datacentermodel.dao;

/**
 * Reads and writes SoftwarePatch rows.
 */
public interface SoftwarePatchDAO
{
}
