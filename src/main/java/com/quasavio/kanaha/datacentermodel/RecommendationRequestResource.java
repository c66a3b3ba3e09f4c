package com.quasavio.kanaha.datacentermodel;

import java.io.Serializable;

/**
 * A lock taken for a deployment request: the locked object, the manager that granted it (0 the
 * lock manager, 1 the spare pool manager) and the key that releases it.
 */
public class RecommendationRequestResource implements Serializable
{
    private int requestId;
    private int objectId;
    private int managerId;
    private long lockKey;

    public RecommendationRequestResource(int requestId, int objectId, int managerId, long lockKey)
    {
        this.requestId = requestId;
        this.objectId = objectId;
        this.managerId = managerId;
        this.lockKey = lockKey;
    }

    public int getRequestId()
    {
        return requestId;
    }

    public int getObjectId()
    {
        return objectId;
    }

    public int getManagerId()
    {
        return managerId;
    }

    public long getLockKey()
    {
        return lockKey;
    }
}
