package com.quasavio.kanaha.de.messagetranslator;

import java.io.Serializable;

/**
 * A DCM object that a deployment request locks before it is published: the lock lasts
 * expiry ms; while the object is locked by another, locking is retried for timeout ms.
 */
public class DcmObjectLock implements Serializable
{
    private int dcmObjectId;
    private long expiry;
    private long timeout;
    private int deploymentRequestId;
    private long lockKey;

    public DcmObjectLock(int dcmObjectId, long expiry, long timeout)
    {
        this.dcmObjectId = dcmObjectId;
        this.expiry = expiry;
        this.timeout = timeout;
    }

    public int getDcmObjectId()
    {
        return dcmObjectId;
    }

    public long getExpiry()
    {
        return expiry;
    }

    public long getTimeout()
    {
        return timeout;
    }

    public int getDeploymentRequestId()
    {
        return deploymentRequestId;
    }

    public void setDeploymentRequestId(int deploymentRequestId)
    {
        this.deploymentRequestId = deploymentRequestId;
    }

    public void setLockKey(long lockKey)
    {
        this.lockKey = lockKey;
    }
}
