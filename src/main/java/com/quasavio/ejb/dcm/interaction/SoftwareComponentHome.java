/*
 * Provides the EJB home for SoftwareComponent; create returns a new remote reference and COMP_NAME
 * holds its java:comp/env lookup name.
 */
package com.quasavio.ejb.dcm.interaction;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Home interface of SoftwareComponentBean.
 */
public interface SoftwareComponentHome extends EJBHome
{
    public static final String COMP_NAME = "java:comp/env/ejb/SoftwareComponent";

    public SoftwareComponent create() throws CreateException, RemoteException;
}
