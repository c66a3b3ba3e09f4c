package com.quasavio.kanaha.datacentermodel;

import java.io.Serializable;

/**
 * The types of software stacks, stored in software_stack.stack_type_id.
 */
public class SoftwareStackType implements Serializable
{
    public static final SoftwareStackType INHERITED = new SoftwareStackType(1, "Inherited");

    private final int id;
    private final String name;

    private SoftwareStackType(int id, String name)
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
