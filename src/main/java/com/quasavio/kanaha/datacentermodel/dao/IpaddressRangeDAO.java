package com.quasavio.kanaha.datacentermodel.dao;

/**
 * Reads and writes IpaddressRange rows.
 */
public interface IpaddressRangeDAO
{
}
