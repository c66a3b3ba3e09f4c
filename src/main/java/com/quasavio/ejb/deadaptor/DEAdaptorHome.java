/*
 * Provides the EJB home for DEAdaptor; create returns a new remote reference and COMP_NAME holds
 * its java:comp/env lookup name.
 */
package com.quasavio.ejb.deadaptor;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Home interface of DEAdaptorBean.
 */
public interface DEAdaptorHome extends EJBHome
{
    public static final String COMP_NAME = "java:comp/env/ejb/DEAdaptor";

    public DEAdaptor create() throws CreateException, RemoteException;
}
