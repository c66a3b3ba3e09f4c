/*
 * Home interface from which clients create ClusterManager remote instances.
 */
package com.quasavio.ejb.resource;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Home interface of ClusterManagerBean.
 */
public interface ClusterManagerHome extends EJBHome
{
    /**
     * Name of the home reference inside the component's java:comp/env naming context.
     */
    public static final String COMP_NAME = "java:comp/env/ejb/ClusterManager";

    public ClusterManager create() throws CreateException, RemoteException;
}
