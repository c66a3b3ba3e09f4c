/*
 * Home interface from which clients create EffectiveMode remote instances.
 */
package com.quasavio.ejb.operatingmode;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Home interface of EffectiveModeBean.
 */
public interface EffectiveModeHome extends EJBHome
{
    /**
     * Name of the home reference inside the component's java:comp/env naming context.
     */
    public static final String COMP_NAME = "java:comp/env/ejb/EffectiveMode";

    public EffectiveMode create() throws CreateException, RemoteException;
}
