/*
 * Remote business interface through which licences of a software product are allocated to or
 * released from a host system. Each method declares RemoteException, as EJB remote interfaces
 * require, beside the application exception LicenseManagementException.
 */
package com.quasavio.ejb.licensemanagement;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/**
 * Remote interface of LicenseAllocationBean.
 */
public interface LicenseAllocation extends EJBObject
{
    /**
     * In this overload the caller names how many licences to take and from which licence broker.
     * The shorter overload below passes neither value.
     */
    public void allocate(int numberOfLicenses, Integer licenseBrokerId, Integer softwareProductId, Integer hostSystemId,
        boolean forInstall) throws LicenseManagementException, RemoteException;

    public void allocate(Integer softwareProductId, Integer hostSystemId, boolean forInstall)
        throws LicenseManagementException, RemoteException;

    /**
     * forUninstall mirrors the forInstall flag of allocate.
     */
    public void deallocate(Integer softwareProductId, Integer hostSystemId, boolean forUninstall)
        throws LicenseManagementException, RemoteException;
}
