/*
 * Remote interface for locking and unlocking an object by id and for asking whether an object is
 * locked. Both lock overloads return an ObjectLock.
 */
package com.quasavio.ejb.resource;

import com.quasavio.kanaha.util.exception.ObjectNotFoundException;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/**
 * Remote interface of LockManagerBean.
 */
public interface LockManager extends EJBObject
{
    public ObjectLock lock(int objectId) throws ObjectNotFoundException, ObjectStateException, RemoteException;

    /**
     * An overload that also takes a long timerExpire.
     */
    public ObjectLock lock(int objectId, long timerExpire) throws ObjectNotFoundException, ObjectStateException, RemoteException;

    /**
     * The key must be the one held in the ObjectLock that lock returned.
     */
    public void unlock(int objectId, long key) throws ObjectNotFoundException, ObjectStateException, RemoteException;

    public boolean isLocked(int objectId) throws ObjectNotFoundException, RemoteException;
}
