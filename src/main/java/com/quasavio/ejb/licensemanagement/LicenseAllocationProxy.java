/*
 * Lets callers use LicenseAllocation through plain method calls. Each public method creates a
 * fresh bean from its home, makes exactly one remote call and then removes the bean in a finally
 * block. RemoteException, and any lookup, create or remove failure, reaches the caller as the
 * unchecked EJBException with the original exception as cause. LicenseManagementException passes
 * through unchanged.
 */
package com.quasavio.ejb.licensemanagement;

import com.quasavio.kanaha.util.j2ee.EJBHomeFactory;

import javax.ejb.EJBException;

/**
 * Calls LicenseAllocationBean through its home.
 */
public class LicenseAllocationProxy
{
    /**
     * Catches every exception, so a failed home lookup or a CreateException surfaces as
     * EJBException. A new bean is made on each call; none is kept in a field.
     */
    private LicenseAllocation create()
    {
        try
        {
            return ((LicenseAllocationHome) EJBHomeFactory.getFactory().getHome(LicenseAllocationHome.class)).create();
        }
        catch (Exception e)
        {
            throw new EJBException(e);
        }
    }

    /**
     * Wraps RemoveException, RemoteException and any other failure of the removal in EJBException.
     */
    private void remove(LicenseAllocation bean)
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

    public void allocate(int numberOfLicenses, Integer licenseBrokerId, Integer softwareProductId, Integer hostSystemId,
        boolean forInstall) throws LicenseManagementException
    {
        LicenseAllocation bean = create();
        try
        {
            bean.allocate(numberOfLicenses, licenseBrokerId, softwareProductId, hostSystemId, forInstall);
        }
        catch (java.rmi.RemoteException e)
        {
            throw new EJBException(e);
        }
        finally
        {
            // The finally block runs on every exit, so the bean is removed even when allocate
            // throws LicenseManagementException.
            remove(bean);
        }
    }

    public void allocate(Integer softwareProductId, Integer hostSystemId, boolean forInstall)
        throws LicenseManagementException
    {
        LicenseAllocation bean = create();
        try
        {
            bean.allocate(softwareProductId, hostSystemId, forInstall);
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

    public void deallocate(Integer softwareProductId, Integer hostSystemId, boolean forUninstall)
        throws LicenseManagementException
    {
        LicenseAllocation bean = create();
        try
        {
            bean.deallocate(softwareProductId, hostSystemId, forUninstall);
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
