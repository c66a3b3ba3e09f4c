package com.quasavio.kanaha.datacentermodel;

/**
 * An application of the data center model; its clusters serve it.
 */
public class Application extends DcmObject
{
}
