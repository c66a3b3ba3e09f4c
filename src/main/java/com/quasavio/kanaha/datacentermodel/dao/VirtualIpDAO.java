package com.quasavio.kanaha.datacentermodel.dao;

/**
 * Reads and writes VirtualIp rows.
 */
public interface VirtualIpDAO
{
}
