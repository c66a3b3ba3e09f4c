package com.quasavio.kanaha.datacentermodel.dao;

/**
 * Reads and writes DcmObjectSoftwareStack rows.
 */
public interface DcmObjectSoftwareStackDAO
{
}
