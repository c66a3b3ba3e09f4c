/*
 * Home that creates ApplicationComponent objects through its no-argument create; COMP_NAME is the
 * java:comp/env name this home is referenced by.
 */
package com.quasavio.ejb.dcm.interaction;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Home interface of ApplicationComponentBean.
 */
public interface ApplicationComponentHome extends EJBHome
{
    public static final String COMP_NAME = "java:comp/env/ejb/ApplicationComponent";

    public ApplicationComponent create() throws CreateException, RemoteException;
}
