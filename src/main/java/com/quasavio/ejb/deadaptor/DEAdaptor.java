/*
 * Declares the remote resource operations of the DE adaptor: adding, removing, allocating,
 * choosing for removal and releasing servers; obtaining and releasing object locks; and allocating
 * an IP address on a subnetwork for a NIC. Server and lock operations take a requestId. Failures
 * are reported through ObjectNotFoundException, ObjectStateException or
 * InsufficientResourcesException, as each signature lists.
 */
package com.quasavio.ejb.deadaptor;

import com.quasavio.ejb.resource.InsufficientResourcesException;
import com.quasavio.ejb.resource.ObjectLock;
import com.quasavio.ejb.resource.ObjectStateException;
import com.quasavio.kanaha.util.exception.ObjectNotFoundException;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/**
 * Remote interface of DEAdaptorBean.
 */
public interface DEAdaptor extends EJBObject
{
    public void addServer(int requestId, int clusterId, int serverId)
        throws ObjectNotFoundException, ObjectStateException, RemoteException;

    public void removeServer(int requestId, int serverId) throws ObjectNotFoundException, RemoteException;

    /**
     * poolId, clusterId and serverId are Integer objects, so any of them may be null, and the
     * chosen server comes back as a primitive int.
     */
    public int allocateServer(int requestId, Integer poolId, Integer clusterId, Integer serverId)
        throws InsufficientResourcesException, ObjectNotFoundException, ObjectStateException, RemoteException;

    public int chooseServerForRemoval(int requestId, Integer poolId, Integer clusterId, Integer serverId)
        throws InsufficientResourcesException, ObjectNotFoundException, ObjectStateException, RemoteException;

    public void releaseServer(int requestId, int serverId)
        throws ObjectNotFoundException, ObjectStateException, RemoteException;

    public ObjectLock obtainLock(int requestId, int objectId, long expireTimer)
        throws ObjectNotFoundException, ObjectStateException, RemoteException;

    /**
     * Releasing needs the long lockKey in addition to the request and object ids.
     */
    public void releaseLock(int requestId, int objectId, long lockKey)
        throws ObjectNotFoundException, ObjectStateException, RemoteException;

    public String allocateIpaddress(int subnetworkId, int nicId)
        throws InsufficientResourcesException, ObjectNotFoundException, RemoteException;
}
