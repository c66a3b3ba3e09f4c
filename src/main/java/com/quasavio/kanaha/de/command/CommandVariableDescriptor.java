package com.quasavio.kanaha.de.command;

import java.io.Serializable;

/**
 * Describes a variable that a command (a request domain or a workflow) takes by name.
 */
public class CommandVariableDescriptor implements Serializable
{
    private String name;

    public CommandVariableDescriptor(String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return name;
    }
}
