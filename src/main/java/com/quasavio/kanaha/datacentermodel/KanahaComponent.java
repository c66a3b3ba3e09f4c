package com.quasavio.kanaha.datacentermodel;

import java.io.Serializable;

/**
 * The components of the system that own properties of DCM objects.
 */
public class KanahaComponent implements Serializable
{
    public static final KanahaComponent KANAHA = new KanahaComponent(0);
    public static final KanahaComponent DEPLOYMENT_ENGINE = new KanahaComponent(1);
    public static final KanahaComponent RESOURCE_BROKER = new KanahaComponent(2);

    private final int id;

    private KanahaComponent(int id)
    {
        this.id = id;
    }

    public int getId()
    {
        return id;
    }
}
