/*
 * Home that creates IPSystemComponent objects; COMP_NAME is the bean's environment name.
 */
package com.quasavio.ejb.dcm.interaction;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Home interface of IPSystemComponentBean.
 */
public interface IPSystemComponentHome extends EJBHome
{
    public static final String COMP_NAME = "java:comp/env/ejb/IPSystemComponent";

    public IPSystemComponent create() throws CreateException, RemoteException;
}
