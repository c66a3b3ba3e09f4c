/*
 * Implements ILockManagerProxy with one fresh LockManager bean per call. Each call is made in a
 * try block and the bean is removed in finally. RemoteException and any create or remove failure
 * become EJBException. ObjectNotFoundException and ObjectStateException propagate as declared.
 */
package com.quasavio.ejb.resource;

import com.quasavio.kanaha.util.exception.ObjectNotFoundException;
import com.quasavio.kanaha.util.j2ee.EJBHomeFactory;

import javax.ejb.EJBException;

/**
 * Calls LockManagerBean through its home.
 */
public class LockManagerProxy implements ILockManagerProxy
{
    private LockManager create()
    {
        try
        {
            return ((LockManagerHome) EJBHomeFactory.getFactory().getHome(LockManagerHome.class)).create();
        }
        catch (Exception e)
        {
            throw new EJBException(e);
        }
    }

    private void remove(LockManager bean)
    {
        try
        {
            bean.remove();
        }
        catch (Exception e)
        {
            throw new EJBException(e);
        }
    }

    /**
     * Only the one-argument lock is exposed here. The timerExpire overload and isLocked cannot be
     * reached through this proxy.
     */
    public ObjectLock lock(int objectId) throws ObjectNotFoundException, ObjectStateException
    {
        LockManager bean = create();
        try
        {
            return bean.lock(objectId);
        }
        catch (java.rmi.RemoteException e)
        {
            throw new EJBException(e);
        }
        finally
        {
            // The ObjectLock is returned to the caller after the bean is removed.
            remove(bean);
        }
    }

    public void unlock(int objectId, long key) throws ObjectNotFoundException, ObjectStateException
    {
        LockManager bean = create();
        try
        {
            bean.unlock(objectId, key);
        }
        catch (java.rmi.RemoteException e)
        {
            throw new EJBException(e);
        }
        finally
        {
            remove(bean);
        }
    }
}
