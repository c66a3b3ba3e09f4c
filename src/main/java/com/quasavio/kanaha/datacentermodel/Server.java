package com.quasavio.kanaha.datacentermodel;

/**
 * A Server of the data center model.
 */
public class Server extends DcmObject
{
}
