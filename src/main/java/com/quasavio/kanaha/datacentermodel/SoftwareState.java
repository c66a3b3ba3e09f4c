package com.quasavio.kanaha.datacentermodel;

import java.io.Serializable;

/**
 * The states of software on a system or in a stack, stored as software_state_id.
 */
public class SoftwareState implements Serializable
{
    public static final SoftwareState INSTALLED = new SoftwareState(1);
    public static final SoftwareState RUNNING = new SoftwareState(2);

    private final int id;

    private SoftwareState(int id)
    {
        this.id = id;
    }

    public int getId()
    {
        return id;
    }
}
