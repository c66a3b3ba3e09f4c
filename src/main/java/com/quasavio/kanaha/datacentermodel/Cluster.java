package com.quasavio.kanaha.datacentermodel;

/**
 * A Cluster of the data center model.
 */
public class Cluster extends DcmObject
{
}
