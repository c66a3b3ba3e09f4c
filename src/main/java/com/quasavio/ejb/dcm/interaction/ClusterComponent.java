/*
 * Remote interface of the cluster bean: the Integer methods add, remove or upgrade servers in a
 * cluster given by id, and the void post methods take a request id.
 */
package com.quasavio.ejb.dcm.interaction;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/**
 * Remote interface of ClusterComponentBean.
 */
public interface ClusterComponent extends EJBObject
{
    public void postAddServer(int requestId) throws DcmInteractionException, RemoteException;

    public void postRemoveServer(int requestId) throws DcmInteractionException, RemoteException;

    public void postLiveUpgrade(int requestId) throws DcmInteractionException, RemoteException;

    /**
     * serverId is boxed and may be null, which BaseComponentProxy matches against this Integer
     * parameter; addRepairedServer and removeFailedServer need a primitive int instead.
     */
    public Integer addServer(int clusterId, Integer serverId) throws DcmInteractionException, RemoteException;

    public Integer addRepairedServer(int clusterId, int serverId) throws DcmInteractionException, RemoteException;

    public Integer removeServer(int clusterId, Integer serverId) throws DcmInteractionException, RemoteException;

    public Integer removeFailedServer(int clusterId, int serverId) throws DcmInteractionException, RemoteException;

    public Integer liveUpgrade(int clusterId, Integer patchId) throws DcmInteractionException, RemoteException;

    public Integer rollingUpgrade(int clusterId, Integer patchId) throws DcmInteractionException, RemoteException;
}
