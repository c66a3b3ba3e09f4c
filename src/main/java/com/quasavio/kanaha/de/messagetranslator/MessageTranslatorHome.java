/*
 * MessageTranslatorProxy gets this home through EJBHomeFactory and creates one bean per request;
 * COMP_NAME holds its environment name.
 */
package com.quasavio.kanaha.de.messagetranslator;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Home interface of MessageTranslatorBean.
 */
public interface MessageTranslatorHome extends EJBHome
{
    public static final String COMP_NAME = "java:comp/env/ejb/MessageTranslator";

    public MessageTranslator create() throws CreateException, RemoteException;
}
