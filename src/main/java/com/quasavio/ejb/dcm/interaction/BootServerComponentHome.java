/*
 * Home that creates BootServerComponent objects; BaseComponentProxy invokes its create
 * reflectively, and COMP_NAME is the bean's environment name.
 */
package com.quasavio.ejb.dcm.interaction;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Home interface of BootServerComponentBean.
 */
public interface BootServerComponentHome extends EJBHome
{
    public static final String COMP_NAME = "java:comp/env/ejb/BootServerComponent";

    public BootServerComponent create() throws CreateException, RemoteException;
}
