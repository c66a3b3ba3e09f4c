/*
 * Provides the EJB home for PowerUnitComponent; create returns a new remote reference and
 * COMP_NAME holds its java:comp/env lookup name.
 */
package com.quasavio.ejb.dcm.interaction;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Home interface of PowerUnitComponentBean.
 */
public interface PowerUnitComponentHome extends EJBHome
{
    public static final String COMP_NAME = "java:comp/env/ejb/PowerUnitComponent";

    public PowerUnitComponent create() throws CreateException, RemoteException;
}
