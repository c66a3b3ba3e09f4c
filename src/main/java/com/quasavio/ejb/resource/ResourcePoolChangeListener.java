package com.quasavio.ejb.resource;

/**
 * Is told of servers that leave or return to a spare pool.
 */
public interface ResourcePoolChangeListener
{
    public void allocateServerFromPool(int poolId, int serverId);

    /**
     * @param poolId the pool of the server; null when it belongs to none
     */
    public void releaseServerToPool(Integer poolId, int serverId);
}
