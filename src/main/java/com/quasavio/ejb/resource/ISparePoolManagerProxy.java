/*
 * Local view of SparePoolManager that exposes only releaseServer, without RemoteException.
 */
package com.quasavio.ejb.resource;

import com.quasavio.kanaha.util.exception.ObjectNotFoundException;

/**
 * Calls SparePoolManagerBean.
 */
public interface ISparePoolManagerProxy
{
    public void releaseServer(int serverId, long lockKey) throws ObjectNotFoundException, ObjectStateException;
}
