/*
 * Implements IEffectiveModeProxy on top of the EffectiveMode bean and exposes three of its remote
 * methods. Each call creates a fresh bean from the home, invokes a single method and removes the
 * bean in a finally block. RemoteException and any create or remove failure become EJBException.
 * ObjectNotFoundException and ObjectStateException reach the caller as declared.
 */
package com.quasavio.ejb.operatingmode;

import com.quasavio.ejb.resource.ObjectStateException;
import com.quasavio.kanaha.datacentermodel.OperatingModeType;
import com.quasavio.kanaha.util.exception.ObjectNotFoundException;
import com.quasavio.kanaha.util.j2ee.EJBHomeFactory;

import java.rmi.RemoteException;

import javax.ejb.EJBException;

/**
 * Calls EffectiveModeBean through its home.
 */
public class EffectiveModeProxy implements IEffectiveModeProxy
{
    /**
     * Every exception from the lookup or from create is wrapped in the unchecked EJBException, so
     * callers need no handling for it.
     */
    private EffectiveMode create()
    {
        try
        {
            return ((EffectiveModeHome) EJBHomeFactory.getFactory().getHome(EffectiveModeHome.class)).create();
        }
        catch (Exception e)
        {
            throw new EJBException(e);
        }
    }

    /**
     * Catches any exception from the removal, including RuntimeException, and rethrows it as
     * EJBException.
     */
    private void remove(EffectiveMode bean)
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

    public OperatingModeType getEffectiveMode(int id) throws ObjectNotFoundException
    {
        EffectiveMode bean = create();
        try
        {
            // The value is returned before the finally block runs, and that block still removes
            // the bean.
            return bean.getEffectiveMode(id);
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

    public void setFailureMode(int id, boolean failed) throws ObjectNotFoundException, ObjectStateException
    {
        EffectiveMode bean = create();
        try
        {
            bean.setFailureMode(id, failed);
        }
        catch (RemoteException e)
        {
            throw new EJBException(e);
        }
        finally
        {
            // Runs on every exit, so the bean is removed even when the call throws
            // ObjectNotFoundException or ObjectStateException.
            remove(bean);
        }
    }

    public void setMaintenanceMode(int id, boolean inMaintenance) throws ObjectNotFoundException, ObjectStateException
    {
        EffectiveMode bean = create();
        try
        {
            bean.setMaintenanceMode(id, inMaintenance);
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
