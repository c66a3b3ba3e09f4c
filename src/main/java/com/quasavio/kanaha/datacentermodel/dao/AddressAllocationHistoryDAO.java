package com.quasavio.kanaha.datacentermodel.dao;

/**
 * Reads and writes AddressAllocationHistory rows.
 */
public interface AddressAllocationHistoryDAO
{
}
