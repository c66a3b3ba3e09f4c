package com.quasavio.kanaha.datacentermodel;

import java.io.Serializable;

/**
 * An object of the data center model: a row of dcm_object.
 */
public class DcmObject implements Serializable
{
    private int id;
    private String name;
    private Integer deviceModelId;
    private Long lockedUntil;
    private int objectTypeId;

    public int getId()
    {
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public Integer getObjectId()
    {
        return new Integer(id);
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public Integer getDeviceModelId()
    {
        return deviceModelId;
    }

    public void setDeviceModelId(Integer deviceModelId)
    {
        this.deviceModelId = deviceModelId;
    }

    /**
     * Returns the expiry of the object's lock in milliseconds, or null when it is not locked.
     */
    public Long getLockedUntil()
    {
        return lockedUntil;
    }

    public void setLockedUntil(Long lockedUntil)
    {
        this.lockedUntil = lockedUntil;
    }

    /**
     * Returns the id of the object's DcmObjectType.
     */
    public int getObjectTypeId()
    {
        return objectTypeId;
    }

    public void setObjectTypeId(int objectTypeId)
    {
        this.objectTypeId = objectTypeId;
    }
}
