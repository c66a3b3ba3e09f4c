/*
 * Provides the EJB home for RouterComponent; create returns a new remote reference and COMP_NAME
 * holds its java:comp/env lookup name.
 */
package com.quasavio.ejb.dcm.interaction;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Home interface of RouterComponentBean.
 */
public interface RouterComponentHome extends EJBHome
{
    public static final String COMP_NAME = "java:comp/env/ejb/RouterComponent";

    public RouterComponent create() throws CreateException, RemoteException;
}
