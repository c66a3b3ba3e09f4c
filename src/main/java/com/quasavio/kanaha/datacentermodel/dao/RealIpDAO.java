package com.quasavio.kanaha.datacentermodel.dao;

/**
 * Reads and writes RealIp rows.
 */
public interface RealIpDAO
{
}
