package com.quasavio.kanaha.datacentermodel.dao;

/**
 * Reads and writes UserCredentials rows.
 */
public interface UserCredentialsDAO
{
}
