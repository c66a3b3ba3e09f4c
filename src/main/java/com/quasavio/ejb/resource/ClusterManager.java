/*
 * Remote interface that adds a server to a cluster and removes a server from one.
 */
package com.quasavio.ejb.resource;

import com.quasavio.kanaha.util.exception.ObjectNotFoundException;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/**
 * Remote interface of ClusterManagerBean.
 */
public interface ClusterManager extends EJBObject
{
    public void addServer(int clusterId, int serverId) throws ObjectNotFoundException, ObjectStateException, RemoteException;

    /**
     * Takes only the server id, with no cluster id, and declares no ObjectStateException.
     */
    public void removeServer(int serverId) throws ObjectNotFoundException, RemoteException;
}
