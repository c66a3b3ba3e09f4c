package com.quasavio.kanaha.datacentermodel;

/**
 * A Server of the data center model.
 */
public class Server extends DcmObject
{
    private Integer clusterId;
    private Integer poolId;
    private boolean failed;
    private boolean inMaintenance;
    private Integer dedicatedClusterId;

    /**
     * Returns the cluster the server works in, or null.
     */
    public Integer getClusterId()
    {
        return clusterId;
    }

    public void setClusterId(Integer clusterId)
    {
        this.clusterId = clusterId;
    }

    /**
     * Returns the spare pool the server belongs to, or null.
     */
    public Integer getPoolId()
    {
        return poolId;
    }

    public void setPoolId(Integer poolId)
    {
        this.poolId = poolId;
    }

    public boolean isFailed()
    {
        return failed;
    }

    public void setFailed(boolean failed)
    {
        this.failed = failed;
    }

    public boolean isInMaintenance()
    {
        return inMaintenance;
    }

    public void setInMaintenance(boolean inMaintenance)
    {
        this.inMaintenance = inMaintenance;
    }

    /**
     * Returns the cluster that the server belongs to for good, or null for a server of a spare
     * pool.
     */
    public Integer getDedicatedClusterId()
    {
        return dedicatedClusterId;
    }

    public void setDedicatedClusterId(Integer dedicatedClusterId)
    {
        this.dedicatedClusterId = dedicatedClusterId;
    }

    /**
     * Tells whether the server is in a cluster.
     */
    public boolean isAssigned()
    {
        return clusterId != null;
    }

    /**
     * Tells whether the server is dedicated to a cluster.
     */
    public boolean isDedicated()
    {
        return dedicatedClusterId != null;
    }

    public Integer getIntegerId()
    {
        return getObjectId();
    }
}
