package com.quasavio.kanaha.datacentermodel.dao;

/**
 * Reads and writes SoftwareStack rows.
 */
public interface SoftwareStackDAO
{
}
