/*
 * Forwards allocateServer, chooseServerForRemoval and releaseServer to a SparePoolManager bean
 * created fresh for each call. Each method removes the bean inside its try block once the business
 * call returns, and wraps RemoteException and RemoveException in EJBException. Of these three
 * methods, only releaseServer belongs to ISparePoolManagerProxy, so the other two are reachable
 * only through this class.
 */
package com.quasavio.ejb.resource;

import com.quasavio.kanaha.util.exception.ObjectNotFoundException;
import com.quasavio.kanaha.util.j2ee.EJBHomeFactory;

import javax.ejb.EJBException;

/**
 * Calls SparePoolManagerBean through its home.
 */
public class SparePoolManagerProxy implements ISparePoolManagerProxy
{
    /**
     * Every lookup or create exception is wrapped in EJBException.
     */
    private SparePoolManager create()
    {
        try
        {
            return ((SparePoolManagerHome) EJBHomeFactory.getFactory().getHome(SparePoolManagerHome.class)).create();
        }
        catch (Exception e)
        {
            throw new EJBException(e);
        }
    }

    public ObjectLock allocateServer(Integer poolId, Integer clusterId)
        throws InsufficientResourcesException, ObjectNotFoundException, ObjectStateException
    {
        SparePoolManager bean = create();
        try
        {
            // The lock is kept in a local so the bean can be removed before the lock is returned.
            ObjectLock lock = bean.allocateServer(poolId, clusterId);
            bean.remove();
            return lock;
        }
        catch (java.rmi.RemoteException e)
        {
            throw new EJBException(e);
        }
        catch (javax.ejb.RemoveException e)
        {
            throw new EJBException(e);
        }
    }

    public ObjectLock chooseServerForRemoval(Integer poolId, Integer clusterId)
        throws InsufficientResourcesException, ObjectNotFoundException, ObjectStateException
    {
        SparePoolManager bean = create();
        try
        {
            ObjectLock lock = bean.chooseServerForRemoval(poolId, clusterId);
            // Runs only after chooseServerForRemoval has returned its lock.
            bean.remove();
            return lock;
        }
        catch (java.rmi.RemoteException e)
        {
            throw new EJBException(e);
        }
        catch (javax.ejb.RemoveException e)
        {
            throw new EJBException(e);
        }
    }

    public void releaseServer(int serverId, long lockKey) throws ObjectNotFoundException, ObjectStateException
    {
        SparePoolManager bean = create();
        try
        {
            bean.releaseServer(serverId, lockKey);
            // Reached only when releaseServer returns normally. A RemoveException from it is
            // wrapped in the catch below.
            bean.remove();
        }
        catch (java.rmi.RemoteException e)
        {
            throw new EJBException(e);
        }
        catch (javax.ejb.RemoveException e)
        {
            throw new EJBException(e);
        }
    }
}
