/*
 * Adapts the remote dedicated-pool broker to LicenseBrokerInterface. allocate and deallocate each
 * create a fresh bean through EJBHomeFactory, forward the call with the arguments unchanged, and
 * remove the bean in a finally block. LicenseManagementException passes through, while
 * RemoteException and any creation or removal failure become an unchecked EJBException.
 */
package com.quasavio.ejb.licensemanagement;

import com.quasavio.kanaha.util.j2ee.EJBHomeFactory;

import javax.ejb.EJBException;

/**
 * Calls DedicatedPoolLicenseBrokerBean through its home. A LicenseBroker row names this class
 * in its JNDI-name column; LicenseAllocationImpl builds it by name.
 */
public class DedicatedPoolLicenseBrokerProxy implements LicenseBrokerInterface
{
    /**
     * No constructor is declared, so the class has the implicit public no-argument constructor
     * that building it by name requires. create and remove are private instance methods rather
     * than DEAdaptorProxy's static ones.
     */
    private DedicatedPoolLicenseBroker create()
    {
        try
        {
            return ((DedicatedPoolLicenseBrokerHome) EJBHomeFactory.getFactory().getHome(
                DedicatedPoolLicenseBrokerHome.class)).create();
        }
        catch (Exception e)
        {
            throw new EJBException(e);
        }
    }

    private void remove(DedicatedPoolLicenseBroker bean)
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

    public void allocate(int numberOfLicensesToAllocate, Integer licenseBrokerId, Integer softwareProductId,
        Integer hostSystemId, boolean forInstall) throws LicenseManagementException
    {
        DedicatedPoolLicenseBroker bean = create();
        try
        {
            bean.allocate(numberOfLicensesToAllocate, licenseBrokerId, softwareProductId, hostSystemId, forInstall);
        }
        catch (java.rmi.RemoteException e)
        {
            throw new EJBException(e);
        }
        finally
        {
            // An EJBException from remove here would replace a LicenseManagementException already
            // thrown by allocate.
            remove(bean);
        }
    }

    public void deallocate(Integer softwareProductId, Integer hostSystemId, boolean forUninstall)
        throws LicenseManagementException
    {
        DedicatedPoolLicenseBroker bean = create();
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
