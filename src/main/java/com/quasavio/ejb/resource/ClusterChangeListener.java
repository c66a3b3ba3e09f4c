package com.quasavio.ejb.resource;

/**
 * Is told of servers that join or leave a cluster.
 */
public interface ClusterChangeListener
{
    public void addServerToCluster(int clusterId, int serverId);

    public void removeServerFromCluster(int clusterId, int serverId);
}
