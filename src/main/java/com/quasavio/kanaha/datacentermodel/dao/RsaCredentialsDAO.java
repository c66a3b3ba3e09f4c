package com.quasavio.kanaha.datacentermodel.dao;

/**
 * Reads and writes RsaCredentials rows.
 */
public interface RsaCredentialsDAO
{
}
