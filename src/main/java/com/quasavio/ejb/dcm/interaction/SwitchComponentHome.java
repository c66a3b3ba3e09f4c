/*
 * Provides the EJB home for SwitchComponent; create returns a new remote reference and COMP_NAME
 * holds its java:comp/env lookup name.
 */
package com.quasavio.ejb.dcm.interaction;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Home interface of SwitchComponentBean.
 */
public interface SwitchComponentHome extends EJBHome
{
    public static final String COMP_NAME = "java:comp/env/ejb/SwitchComponent";

    public SwitchComponent create() throws CreateException, RemoteException;
}
