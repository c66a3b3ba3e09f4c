/*
 * Home that creates FirewallComponent objects; COMP_NAME is the bean's environment name.
 */
package com.quasavio.ejb.dcm.interaction;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Home interface of FirewallComponentBean.
 */
public interface FirewallComponentHome extends EJBHome
{
    public static final String COMP_NAME = "java:comp/env/ejb/FirewallComponent";

    public FirewallComponent create() throws CreateException, RemoteException;
}
