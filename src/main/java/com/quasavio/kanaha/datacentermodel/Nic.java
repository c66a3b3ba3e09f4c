package com.quasavio.kanaha.datacentermodel;

import java.io.Serializable;

/**
 * A network adapter (NIC) of a system.
 */
public class Nic implements Serializable
{
    private int id;

    public Nic(int id)
    {
        this.id = id;
    }

    public int getId()
    {
        return id;
    }
}
