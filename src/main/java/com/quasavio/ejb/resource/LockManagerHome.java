/*
 * Home interface from which clients create LockManager remote instances.
 */
package com.quasavio.ejb.resource;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Home interface of LockManagerBean.
 */
public interface LockManagerHome extends EJBHome
{
    /**
     * Name of the home reference inside the component's java:comp/env naming context.
     */
    public static final String COMP_NAME = "java:comp/env/ejb/LockManager";

    public LockManager create() throws CreateException, RemoteException;
}
