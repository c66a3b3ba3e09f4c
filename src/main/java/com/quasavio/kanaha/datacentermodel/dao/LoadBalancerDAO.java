package com.quasavio.kanaha.datacentermodel.dao;

/**
 * Reads and writes LoadBalancer rows.
 */
public interface LoadBalancerDAO
{
}
