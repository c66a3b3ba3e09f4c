package com.quasavio.kanaha.datacentermodel.dao;

/**
 * Reads and writes Route rows.
 */
public interface RouteDAO
{
}
