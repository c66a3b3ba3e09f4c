/*
 * Home interface from which clients create LicenseAllocation remote instances.
 */
package com.quasavio.ejb.licensemanagement;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Home interface of LicenseAllocationBean.
 */
public interface LicenseAllocationHome extends EJBHome
{
    /**
     * Name of the home reference inside the component's java:comp/env naming context.
     */
    public static final String COMP_NAME = "java:comp/env/ejb/LicenseAllocation";

    public LicenseAllocation create() throws CreateException, RemoteException;
}
