/*
 * Implements IRecommendationsProxy by forwarding to a Recommendations bean that it creates fresh
 * for each call and removes in a finally block. Each wrapper makes exactly one remote call.
 * RemoteException and failures to create or remove the bean are rethrown as the unchecked
 * EJBException, while ObjectNotFoundException passes through as declared.
 */
package com.quasavio.ejb.recommendations;

import com.quasavio.kanaha.util.exception.ObjectNotFoundException;
import com.quasavio.kanaha.util.j2ee.EJBHomeFactory;

import java.rmi.RemoteException;

import javax.ejb.EJBException;

/**
 * Calls RecommendationsBean through its home.
 */
public class RecommendationsProxy implements IRecommendationsProxy
{
    /**
     * Catches every exception from the home lookup and from create, and wraps it in EJBException
     * with the original as cause.
     */
    private Recommendations create()
    {
        try
        {
            return ((RecommendationsHome) EJBHomeFactory.getFactory().getHome(RecommendationsHome.class)).create();
        }
        catch (Exception e)
        {
            throw new EJBException(e);
        }
    }

    /**
     * Any failure of the removal, checked or not, is rethrown as EJBException.
     */
    private void remove(Recommendations bean)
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
     * Declares no checked exception, so any failure the caller sees here is an unchecked
     * EJBException.
     */
    public void recommendationDeployed(int recommendationId, boolean successful)
    {
        Recommendations bean = create();
        try
        {
            bean.recommendationDeployed(recommendationId, successful);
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

    public void removeFailedServer(int clusterId, int serverId, String description) throws ObjectNotFoundException
    {
        Recommendations bean = create();
        try
        {
            bean.removeFailedServer(clusterId, serverId, description);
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

    public void addRepairedServer(int clusterId, int serverId, String description) throws ObjectNotFoundException
    {
        Recommendations bean = create();
        try
        {
            bean.addRepairedServer(clusterId, serverId, description);
        }
        catch (RemoteException e)
        {
            throw new EJBException(e);
        }
        finally
        {
            // Runs on every exit, including when addRepairedServer throws ObjectNotFoundException.
            remove(bean);
        }
    }
}
