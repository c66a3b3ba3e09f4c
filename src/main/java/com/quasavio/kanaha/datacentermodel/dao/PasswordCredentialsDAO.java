package com.quasavio.kanaha.datacentermodel.dao;

/**
 * Reads and writes PasswordCredentials rows.
 */
public interface PasswordCredentialsDAO
{
}
