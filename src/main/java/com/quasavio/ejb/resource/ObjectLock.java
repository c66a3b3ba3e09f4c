package com.quasavio.ejb.resource;

import java.io.Serializable;

/**
 * A lock taken on a DCM object. The key is the stored expiry time that unlock must present.
 */
public class ObjectLock implements Serializable
{
    private int objectId;
    private long key;

    public ObjectLock(int objectId, long key)
    {
        this.objectId = objectId;
        this.key = key;
    }

    public int getObjectId()
    {
        return objectId;
    }

    public long getKey()
    {
        return key;
    }
}
