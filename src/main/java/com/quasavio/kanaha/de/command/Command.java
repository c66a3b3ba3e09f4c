package com.quasavio.kanaha.de.command;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * Something the deployment engine can be asked to do, with the variables it takes.
 */
public class Command implements Serializable
{
    private String id;
    private String name;
    private Map variables = new HashMap();

    protected Command(String id, String name)
    {
        this.id = id;
        this.name = name;
    }

    public String getId()
    {
        return id;
    }

    public String getName()
    {
        return name;
    }

    /**
     * Returns the descriptor of the named variable, or null if the command does not take it.
     */
    public CommandVariableDescriptor getCommandVariableDescriptor(String name)
    {
        return (CommandVariableDescriptor) variables.get(name);
    }

    /**
     * Adds a descriptor for each name of a comma-separated list; null adds none.
     */
    protected void addCommandVariableDescriptors(String names)
    {
        for (StringTokenizer i = new StringTokenizer(names == null ? "" : names, ","); i.hasMoreTokens();)
        {
            String name = i.nextToken().trim();
            variables.put(name, new CommandVariableDescriptor(name));
        }
    }

    public String toString()
    {
        return getClass().getName() + "[id=" + id + ", name=" + name + "]";
    }
}
