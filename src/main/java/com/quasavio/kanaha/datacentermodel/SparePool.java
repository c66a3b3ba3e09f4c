package com.quasavio.kanaha.datacentermodel;

/**
 * A SparePool of the data center model.
 */
public class SparePool extends DcmObject
{
}
