package com.quasavio.kanaha.datacentermodel.dao;

/**
 * Reads and writes Recommendation rows.
 */
public interface RecommendationDAO
{
}
