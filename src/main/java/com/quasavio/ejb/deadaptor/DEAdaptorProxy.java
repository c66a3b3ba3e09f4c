/*
 * Calls the DE adaptor bean so that callers never see RemoteException. Each call follows the same
 * sequence: create gets the home from EJBHomeFactory and creates a fresh bean, the one remote
 * method runs, and remove discards the bean in a finally block whether the call returned or threw.
 * Failures in creation, removal or transport are rethrown as an unchecked EJBException wrapping
 * the cause, while the checked ObjectNotFoundException and ObjectStateException pass through
 * unchanged.
 */
package com.quasavio.ejb.deadaptor;

import com.quasavio.ejb.resource.ObjectLock;
import com.quasavio.ejb.resource.ObjectStateException;
import com.quasavio.kanaha.util.exception.ObjectNotFoundException;
import com.quasavio.kanaha.util.j2ee.EJBHomeFactory;

import java.rmi.RemoteException;

import javax.ejb.EJBException;

/**
 * Calls DEAdaptorBean through its home.
 */
public class DEAdaptorProxy implements IDEAdaptorProxy
{
    /**
     * Static and package-private so that the instance forwarders and the static obtainLock share
     * it; catching Exception covers both the home lookup and CreateException.
     */
    static DEAdaptor create()
    {
        try
        {
            return ((DEAdaptorHome) EJBHomeFactory.getFactory().getHome(DEAdaptorHome.class)).create();
        }
        catch (Exception e)
        {
            throw new EJBException(e);
        }
    }

    /**
     * Because callers run this in a finally block, an EJBException thrown here replaces any
     * exception already leaving the remote call.
     */
    static void remove(DEAdaptor bean)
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

    public void addServer(int requestId, int clusterId, int serverId) throws ObjectNotFoundException, ObjectStateException
    {
        DEAdaptor bean = create();
        try
        {
            bean.addServer(requestId, clusterId, serverId);
        }
        catch (RemoteException e)
        {
            throw new EJBException(e);
        }
        finally
        {
            remove(bean);
        }
    }

    public void removeServer(int requestId, int serverId) throws ObjectNotFoundException
    {
        DEAdaptor bean = create();
        try
        {
            bean.removeServer(requestId, serverId);
        }
        catch (RemoteException e)
        {
            throw new EJBException(e);
        }
        finally
        {
            remove(bean);
        }
    }

    public void releaseServer(int requestId, int serverId) throws ObjectNotFoundException, ObjectStateException
    {
        DEAdaptor bean = create();
        try
        {
            bean.releaseServer(requestId, serverId);
        }
        catch (RemoteException e)
        {
            throw new EJBException(e);
        }
        finally
        {
            remove(bean);
        }
    }

    /**
     * Locks an object for a request until the lock expires.
     */
    public static ObjectLock obtainLock(int requestId, int objectId, long expireTimer)
        throws ObjectNotFoundException, ObjectStateException
    {
        DEAdaptor bean = create();
        try
        {
            // Unlike the other forwarders, obtainLock is static and outside IDEAdaptorProxy, so
            // callers reach it through the class. The returned ObjectLock is evaluated before the
            // finally block removes the bean, so it still reaches the caller.
            return bean.obtainLock(requestId, objectId, expireTimer);
        }
        catch (RemoteException e)
        {
            throw new EJBException(e);
        }
        finally
        {
            remove(bean);
        }
    }
}
