package com.quasavio.kanaha.datacentermodel;

/**
 * A ManagedSystem of the data center model: a DCM object that software is installed on.
 */
public class ManagedSystem extends DcmObject
{
}
