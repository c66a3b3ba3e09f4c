/*
 * Home that creates FileRepositoryComponent objects; COMP_NAME is the bean's environment name.
 */
package com.quasavio.ejb.dcm.interaction;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Home interface of FileRepositoryComponentBean.
 */
public interface FileRepositoryComponentHome extends EJBHome
{
    public static final String COMP_NAME = "java:comp/env/ejb/FileRepositoryComponent";

    public FileRepositoryComponent create() throws CreateException, RemoteException;
}
