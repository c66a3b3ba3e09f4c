/*
 * Provides the EJB home for OperatingSystemComponent: create returns a new remote reference, and
 * COMP_NAME holds the java:comp/env name for looking the home up.
 */
package com.quasavio.ejb.dcm.interaction;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Home interface of OperatingSystemComponentBean.
 */
public interface OperatingSystemComponentHome extends EJBHome
{
    public static final String COMP_NAME = "java:comp/env/ejb/OperatingSystemComponent";

    public OperatingSystemComponent create() throws CreateException, RemoteException;
}
