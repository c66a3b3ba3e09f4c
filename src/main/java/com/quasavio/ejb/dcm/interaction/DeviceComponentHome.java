/*
 * Home that creates DeviceComponent objects; COMP_NAME is the bean's environment name.
 */
package com.quasavio.ejb.dcm.interaction;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Home interface of DeviceComponentBean.
 */
public interface DeviceComponentHome extends EJBHome
{
    public static final String COMP_NAME = "java:comp/env/ejb/DeviceComponent";

    public DeviceComponent create() throws CreateException, RemoteException;
}
