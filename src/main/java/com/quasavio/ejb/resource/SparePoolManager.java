/*
 * Remote interface for spare server pools. allocateServer and chooseServerForRemoval each return
 * an ObjectLock. releaseServer takes a server id and a long lock key. addServer and removeServer
 * take a server id.
 */
package com.quasavio.ejb.resource;

import com.quasavio.kanaha.util.exception.ObjectNotFoundException;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/**
 * Remote interface of SparePoolManagerBean.
 */
public interface SparePoolManager extends EJBObject
{
    /**
     * poolId and clusterId are boxed Integers, so the caller can pass null for either.
     */
    public ObjectLock allocateServer(Integer poolId, Integer clusterId)
        throws ObjectNotFoundException, InsufficientResourcesException, ObjectStateException, RemoteException;

    public ObjectLock chooseServerForRemoval(Integer poolId, Integer clusterId)
        throws ObjectNotFoundException, InsufficientResourcesException, ObjectStateException, RemoteException;

    public void releaseServer(int serverId, long lockKey) throws ObjectNotFoundException, ObjectStateException, RemoteException;

    public void addServer(int serverId) throws ObjectStateException, ObjectNotFoundException, RemoteException;

    public void removeServer(int serverId) throws ObjectStateException, ObjectNotFoundException, RemoteException;
}
