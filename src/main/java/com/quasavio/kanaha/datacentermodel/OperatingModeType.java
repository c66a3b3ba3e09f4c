package com.quasavio.kanaha.datacentermodel;

import java.io.Serializable;

/**
 * The operating modes of servers, clusters, applications and the whole system. DEFAULT, MANUAL,
 * SEMI_AUTOMATIC and AUTOMATIC are stored by name; MAINTENANCE and FAILURE come from the flags
 * of an object.
 */
public class OperatingModeType implements Serializable
{
    public static final OperatingModeType DEFAULT = new OperatingModeType(0, "default");
    public static final OperatingModeType MANUAL = new OperatingModeType(1, "manual");
    public static final OperatingModeType SEMI_AUTOMATIC = new OperatingModeType(2, "semi-automatic");
    public static final OperatingModeType AUTOMATIC = new OperatingModeType(3, "automatic");
    public static final OperatingModeType MAINTENANCE = new OperatingModeType(4, "maintenance");
    public static final OperatingModeType FAILURE = new OperatingModeType(5, "failure");

    private static final OperatingModeType[] ALL = {DEFAULT, MANUAL, SEMI_AUTOMATIC, AUTOMATIC, MAINTENANCE, FAILURE};

    private final int id;
    private final String name;

    private OperatingModeType(int id, String name)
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

    /**
     * Returns the mode of that name, or null for null or an unknown name.
     */
    public static OperatingModeType getOperatingModeType(String name)
    {
        for (int i = 0; i < ALL.length; i++)
        {
            if (ALL[i].name.equals(name))
            {
                return ALL[i];
            }
        }
        return null;
    }

    /**
     * Keeps one instance per mode when a mode crosses a remote call.
     */
    private Object readResolve()
    {
        return ALL[id];
    }

    public String toString()
    {
        return name;
    }
}
