/*
 * Works as a fixed set of constants. The constructor is private, so INHERITED, with id 1, is the
 * only instance the class creates, and callers compare by getId.
 */
package com.quasavio.kanaha.datacentermodel;

import java.io.Serializable;

/**
 * The types of software stacks, stored in software_stack.stack_type_id.
 */
public class SoftwareStackType implements Serializable
{
    public static final SoftwareStackType INHERITED = new SoftwareStackType(1);

    private final int id;

    private SoftwareStackType(int id)
    {
        this.id = id;
    }

    public int getId()
    {
        return id;
    }
}
