/*
 * Provides the EJB home for FaultManagement; create returns a new remote reference and COMP_NAME
 * holds its java:comp/env lookup name.
 */
package com.quasavio.ejb.faultmanagement;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Home interface of FaultManagementBean.
 */
public interface FaultManagementHome extends EJBHome
{
    public static final String COMP_NAME = "java:comp/env/ejb/FaultManagement";

    public FaultManagement create() throws CreateException, RemoteException;
}
