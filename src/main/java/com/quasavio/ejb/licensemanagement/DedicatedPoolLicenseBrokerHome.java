/*
 * Provides the EJB home for DedicatedPoolLicenseBroker; create returns a new remote reference and
 * COMP_NAME holds its java:comp/env lookup name.
 */
package com.quasavio.ejb.licensemanagement;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Home interface of DedicatedPoolLicenseBrokerBean.
 */
public interface DedicatedPoolLicenseBrokerHome extends EJBHome
{
    public static final String COMP_NAME = "java:comp/env/ejb/DedicatedPoolLicenseBroker";

    public DedicatedPoolLicenseBroker create() throws CreateException, RemoteException;
}
