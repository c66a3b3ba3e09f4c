/*
 * Creates each deployment request through a new MessageTranslator bean: the home comes from
 * EJBHomeFactory, the bean is created, called with the locks, then removed.
 */
package com.quasavio.kanaha.de.messagetranslator;

import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.util.j2ee.EJBHomeFactory;

import java.util.Properties;

import javax.ejb.EJBException;

/**
 * Calls MessageTranslatorBean through its home.
 */
public class MessageTranslatorProxy implements IMessageTranslatorProxy
{
    public Integer createDeploymentRequest(int dcmObjectId, String requestTypeId, Properties parameters,
        DcmObjectLock[] dcmObjectsToLock) throws DeploymentException
    {
        MessageTranslator bean;
        try
        {
            bean = ((MessageTranslatorHome) EJBHomeFactory.getFactory().getHome(MessageTranslatorHome.class)).create();
        }
        catch (Exception e)
        {
            // Failures in getting the home or creating the bean become the unchecked EJBException,
            // so the interface declares only DeploymentException.
            throw new EJBException(e);
        }
        try
        {
            return bean.createDeploymentRequest(dcmObjectId, requestTypeId, parameters, dcmObjectsToLock);
        }
        catch (java.rmi.RemoteException e)
        {
            throw new EJBException(e);
        }
        finally
        {
            // Runs after success or failure so that no bean is left behind; an exception from
            // remove replaces the call's result or its DeploymentException.
            try
            {
                bean.remove();
            }
            catch (Exception e)
            {
                throw new EJBException(e);
            }
        }
    }
}
