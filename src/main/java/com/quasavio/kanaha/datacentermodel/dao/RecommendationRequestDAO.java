package com.quasavio.kanaha.datacentermodel.dao;

/**
 * Reads and writes RecommendationRequest rows.
 */
public interface RecommendationRequestDAO
{
}
