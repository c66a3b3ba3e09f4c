package com.quasavio.kanaha.datacentermodel.dao;

/**
 * Reads and writes RoutingInfo rows.
 */
public interface RoutingInfoDAO
{
}
