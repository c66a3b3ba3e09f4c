package com.quasavio.kanaha.datacentermodel.dao;

/**
 * Reads and writes ProtocolEndPoint rows.
 */
public interface ProtocolEndPointDAO
{
}
