/*
 * Session bean facade for license allocation that hands each call to LicenseAllocationImpl on a
 * connection opened just for that call. Every method follows the same pattern: open a connection,
 * delegate, and close the connection in a finally block so it is released even when the delegate
 * throws. There are two allocate overloads: one passes an explicit license count and broker id,
 * the other passes only the product, system and mode. The delegate is created in ejbCreate with
 * the inherited daos and the session context, and it is dropped in ejbRemove.
 */
package com.quasavio.ejb.licensemanagement;

import com.quasavio.ejb.util.KanahaSessionBean;

import java.sql.Connection;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.SessionBean;

/**
 * The LicenseAllocation session bean is responsible for management of DCM 
 * licenses.
 */
public class LicenseAllocationBean extends KanahaSessionBean
    implements SessionBean
{

    public static final String       IBM_COPYRIGHT =
        "Licensed Materials - Property of IBM\n"
        + "5724-F75\n"
        + "(C) Copyright IBM Corp.  2003\n"
        + "All Rights Reserved\n"
        + "US Government Users Restricted Rights -"
        + "Use, duplication or \n"
        + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    /**
     * Null until ejbCreate runs and null again after ejbRemove, so business calls are valid only
     * between the two.
     */
    LicenseAllocationImpl            impl          = null;

    /**
     * @throws LicenseManagementException 
     */
    public void allocate (int numberOfLicenses,
                          Integer licenseBrokerId,
                          Integer softwareProductId,
                          Integer hostSystemId,
                          boolean forInstall)
        throws LicenseManagementException
    {
        Connection conn = null;
        try {
            conn = makeConnection();
            impl.allocate(
                conn,
                numberOfLicenses,
                licenseBrokerId,
                softwareProductId,
                hostSystemId,
                forInstall);
        } finally {
            // Closes the connection whether or not the delegate throws, so an exception never
            // leaks it.
            closeConnection(conn);
        }
    }

    /**
     * @throws LicenseManagementException 
     */
    public void allocate (Integer softwareProductId,
                          Integer hostSystemId,
                          boolean forInstall)
        throws LicenseManagementException
    {
        Connection conn = null;
        try {
            conn = makeConnection();
            // No count or broker id is passed here, so choosing them is left to the delegate.
            impl.allocate(conn, softwareProductId, hostSystemId, forInstall);
        } finally {
            closeConnection(conn);
        }
    }

    /**
     * @throws LicenseManagementException 
     */
    public void deallocate (Integer softwareProductId,
                            Integer hostSystemId,
                            boolean forUninstall)
        throws LicenseManagementException
    {
        Connection conn = null;
        try {
            conn = makeConnection();
            // forUninstall is passed through unchanged, so this call is treated as install-time or
            // start-time according to the caller's flag.
            impl.deallocate(
                conn,
                softwareProductId,
                hostSystemId,
                forUninstall);
        } finally {
            // Same cleanup as the allocate methods: the connection is released on both success and
            // failure.
            closeConnection(conn);
        }
    }

    /**
     * ejbCreate
     */
    public void ejbCreate () throws CreateException
    {
        super.ejbCreate();
        // Unlike the dedicated-pool bean, this bean also passes the session context to its
        // delegate.
        impl = new LicenseAllocationImpl(daos, getSessionContext());
    }

    /**
     * ejbRemove.
     */
    public void ejbRemove () throws EJBException
    {
        super.ejbRemove();
        // Drops the delegate so that a removed bean holds no reference to it.
        impl = null;
    }
}
