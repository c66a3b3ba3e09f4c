package com.quasavio.kanaha.datacentermodel;

import java.io.Serializable;

/**
 * The id and type of a DCM object.
 */
public class DcmObjectId implements Serializable
{
    /**
     * The whole system, object 0 of dcm_object.
     */
    public static final DcmObjectId KANAHA = new DcmObjectId(0, DcmObjectType.KANAHA);

    private final int id;
    private final DcmObjectType type;

    public DcmObjectId(int id, DcmObjectType type)
    {
        this.id = id;
        this.type = type;
    }

    public int getId()
    {
        return id;
    }

    public DcmObjectType getType()
    {
        return type;
    }
}
