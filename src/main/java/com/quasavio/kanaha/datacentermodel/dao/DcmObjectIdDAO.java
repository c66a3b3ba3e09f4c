package com.quasavio.kanaha.datacentermodel.dao;

/**
 * Reads and writes DcmObjectId rows.
 */
public interface DcmObjectIdDAO
{
}
