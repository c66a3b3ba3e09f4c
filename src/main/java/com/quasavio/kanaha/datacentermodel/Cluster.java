/*
 * Serializable bean for a cluster row. It adds to the DcmObject fields the serving spare pool, the
 * owning application, the server bounds and a managed flag, and each of these has a getter and a
 * setter with no checks.
 */
package com.quasavio.kanaha.datacentermodel;

/**
 * A Cluster of the data center model.
 */
public class Cluster extends DcmObject
{
    /**
     * Integer rather than int so that a cluster with no spare pool can hold null.
     */
    private Integer poolId;
    private int applicationId;
    /**
     * No setter compares minServers with maxServers, so keeping them in order is up to the caller.
     */
    private int minServers;
    private int maxServers;
    private boolean managed;

    /**
     * Returns the spare pool that serves the cluster, or null.
     */
    public Integer getPoolId()
    {
        return poolId;
    }

    public void setPoolId(Integer poolId)
    {
        this.poolId = poolId;
    }

    public int getMinServers()
    {
        return minServers;
    }

    public void setMinServers(int minServers)
    {
        this.minServers = minServers;
    }

    public int getMaxServers()
    {
        return maxServers;
    }

    public void setMaxServers(int maxServers)
    {
        this.maxServers = maxServers;
    }

    public boolean isManaged()
    {
        return managed;
    }

    public void setManaged(boolean managed)
    {
        this.managed = managed;
    }

    public int getApplicationId()
    {
        return applicationId;
    }

    public void setApplicationId(int applicationId)
    {
        this.applicationId = applicationId;
    }
}
