package com.quasavio.kanaha.datacentermodel.dao;

/**
 * Reads and writes SNMPCredentials rows.
 */
public interface SNMPCredentialsDAO
{
}
