/*
 * Offers three overloads for creating a deployment request; each can also fail with
 * RemoteException, which MessageTranslatorProxy turns into EJBException.
 */
package com.quasavio.kanaha.de.messagetranslator;

import com.quasavio.kanaha.de.DeploymentException;

import java.rmi.RemoteException;
import java.util.Properties;

import javax.ejb.EJBObject;

/**
 * Remote interface of MessageTranslatorBean.
 */
public interface MessageTranslator extends EJBObject
{
    public Integer createDeploymentRequest(int dcmObjectId, String requestTypeId, Properties requestParameters)
        throws DeploymentException, RemoteException;

    public Integer createDeploymentRequest(int dcmObjectId, String requestTypeId, Properties requestParameters,
        DcmObjectLock[] objectsToLock) throws DeploymentException, RemoteException;

    /**
     * Names a workflow instead of a DCM object, and takes the request type id first.
     */
    public Integer createDeploymentRequest(String requestTypeId, String workflowId, Properties requestParameters)
        throws DeploymentException, RemoteException;
}
