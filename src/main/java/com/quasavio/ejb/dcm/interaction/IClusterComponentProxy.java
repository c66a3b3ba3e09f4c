/*
 * Local view of the cluster calls; unlike the remote interface it declares no RemoteException, so
 * transport failures reach callers unchecked.
 */
package com.quasavio.ejb.dcm.interaction;

/**
 * Calls ClusterComponentBean.
 */
public interface IClusterComponentProxy
{
    public void postAddServer(int requestId) throws DcmInteractionException;

    public void postRemoveServer(int requestId) throws DcmInteractionException;

    public void postLiveUpgrade(int requestId) throws DcmInteractionException;

    /**
     * serverId is boxed and may be null, as on the remote addServer.
     */
    public Integer addServer(int clusterId, Integer serverId) throws DcmInteractionException;

    public Integer removeServer(int clusterId, Integer serverId) throws DcmInteractionException;

    public Integer removeFailedServer(int clusterId, int serverId) throws DcmInteractionException;

    public Integer addRepairedServer(int clusterId, int serverId) throws DcmInteractionException;
}
