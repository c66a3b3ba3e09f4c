package com.quasavio.kanaha.datacentermodel;

import java.io.Serializable;

/**
 * A network adapter (NIC) of a system.
 */
public class Nic implements Serializable
{
    private int id;
    private int systemId;

    public Nic(int id, int systemId)
    {
        this.id = id;
        this.systemId = systemId;
    }

    public int getId()
    {
        return id;
    }

    public int getSystemId()
    {
        return systemId;
    }
}
