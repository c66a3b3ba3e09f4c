package com.quasavio.kanaha.datacentermodel;

import java.io.Serializable;

/**
 * The states of software on a system or in a stack, stored as software_state_id.
 */
public class SoftwareState implements Serializable
{
    public static final SoftwareState INSTALLED = new SoftwareState(1, "Installed");
    public static final SoftwareState RUNNING = new SoftwareState(2, "Running");

    private final int id;
    private final String name;

    private SoftwareState(int id, String name)
    {
        this.id = id;
        this.name = name;
    }

    public int getId()
    {
        return id;
    }

    public String getName()
    {
        return name;
    }
}
