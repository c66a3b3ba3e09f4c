/*
 * Home interface from which clients create Recommendations remote instances.
 */
package com.quasavio.ejb.recommendations;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Home interface of RecommendationsBean.
 */
public interface RecommendationsHome extends EJBHome
{
    /**
     * Name of the home reference inside the component's java:comp/env naming context.
     */
    public static final String COMP_NAME = "java:comp/env/ejb/Recommendations";

    public Recommendations create() throws CreateException, RemoteException;
}
