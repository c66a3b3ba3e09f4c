/*
 * Home that creates LoadBalancerComponent objects; COMP_NAME is the bean's environment name.
 */
package com.quasavio.ejb.dcm.interaction;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Home interface of LoadBalancerComponentBean.
 */
public interface LoadBalancerComponentHome extends EJBHome
{
    public static final String COMP_NAME = "java:comp/env/ejb/LoadBalancerComponent";

    public LoadBalancerComponent create() throws CreateException, RemoteException;
}
