package com.quasavio.kanaha.datacentermodel;

import java.io.Serializable;

/**
 * A DCM object that can be put in maintenance: its dcm_object.in_maintenance is 'Y' or 'N' (NULL
 * for other objects).
 */
public class Maintainable implements Serializable
{
    private int id;
    private int objectTypeId;
    private boolean inMaintenance;

    public int getId()
    {
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public int getObjectTypeId()
    {
        return objectTypeId;
    }

    public void setObjectTypeId(int objectTypeId)
    {
        this.objectTypeId = objectTypeId;
    }

    public boolean isInMaintenance()
    {
        return inMaintenance;
    }

    public void setInMaintenance(boolean inMaintenance)
    {
        this.inMaintenance = inMaintenance;
    }
}
