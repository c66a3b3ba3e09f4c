package com.quasavio.kanaha.datacentermodel.dao;

/**
 * Reads and writes SoftwareAssociation rows.
 */
public interface SoftwareAssociationDAO
{
}
