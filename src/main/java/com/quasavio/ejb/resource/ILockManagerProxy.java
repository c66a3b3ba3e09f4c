/*
 * Local view of LockManager's lock and unlock calls without RemoteException. LockManagerProxy
 * implements it.
 */
package com.quasavio.ejb.resource;

import com.quasavio.kanaha.util.exception.ObjectNotFoundException;

/**
 * Calls LockManagerBean.
 */
public interface ILockManagerProxy
{
    public ObjectLock lock(int objectId) throws ObjectNotFoundException, ObjectStateException;

    public void unlock(int objectId, long key) throws ObjectNotFoundException, ObjectStateException;
}
