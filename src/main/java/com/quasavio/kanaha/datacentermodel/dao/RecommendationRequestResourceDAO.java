package com.quasavio.kanaha.datacentermodel.dao;

/**
 * Reads and writes RecommendationRequestResource rows.
 */
public interface RecommendationRequestResourceDAO
{
}
