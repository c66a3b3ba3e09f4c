package com.quasavio.kanaha.datacentermodel.dao;

/**
 * Reads and writes DefaultProtocolEndPoint rows.
 */
public interface DefaultProtocolEndPointDAO
{
}
