package com.quasavio.kanaha.datacentermodel.dao;

/**
 * Reads and writes ClusterAdminServer rows.
 */
public interface ClusterAdminServerDAO
{
}
