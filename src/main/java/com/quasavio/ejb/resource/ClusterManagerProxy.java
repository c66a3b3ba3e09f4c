/*
 * Forwards addServer and removeServer to a ClusterManager bean created fresh for each call. Unlike
 * the proxies that remove their bean in a finally block, this class calls remove inside the same
 * try, right after the business call returns. RemoteException and RemoveException are wrapped in
 * EJBException, while ObjectNotFoundException and ObjectStateException propagate as declared.
 */
package com.quasavio.ejb.resource;

import com.quasavio.kanaha.util.exception.ObjectNotFoundException;
import com.quasavio.kanaha.util.j2ee.EJBHomeFactory;

import javax.ejb.EJBException;

/**
 * Calls ClusterManagerBean through its home.
 */
public class ClusterManagerProxy
{
    /**
     * Every lookup or create exception becomes an EJBException.
     */
    private ClusterManager create()
    {
        try
        {
            return ((ClusterManagerHome) EJBHomeFactory.getFactory().getHome(ClusterManagerHome.class)).create();
        }
        catch (Exception e)
        {
            throw new EJBException(e);
        }
    }

    public void addServer(int clusterId, int serverId) throws ObjectNotFoundException, ObjectStateException
    {
        ClusterManager bean = create();
        try
        {
            bean.addServer(clusterId, serverId);
            // Reached only after addServer returns normally. A RemoveException thrown here is
            // caught below and wrapped like a RemoteException.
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

    public void removeServer(int serverId) throws ObjectNotFoundException
    {
        ClusterManager bean = create();
        try
        {
            bean.removeServer(serverId);
            // Same order as in addServer: the bean is removed only after removeServer returns.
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
