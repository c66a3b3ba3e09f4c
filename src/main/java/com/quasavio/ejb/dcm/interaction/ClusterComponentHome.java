/*
 * Home that creates ClusterComponent objects; COMP_NAME is the bean's environment name.
 */
package com.quasavio.ejb.dcm.interaction;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Home interface of ClusterComponentBean.
 */
public interface ClusterComponentHome extends EJBHome
{
    public static final String COMP_NAME = "java:comp/env/ejb/ClusterComponent";

    public ClusterComponent create() throws CreateException, RemoteException;
}
