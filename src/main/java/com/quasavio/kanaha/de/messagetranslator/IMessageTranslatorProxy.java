/*
 * Declares creating a deployment request for a DCM object, with the objects to lock, without
 * exposing EJB or remote exceptions to callers.
 */
package com.quasavio.kanaha.de.messagetranslator;

import com.quasavio.kanaha.de.DeploymentException;

import java.util.Properties;

/**
 * Creates deployment requests through MessageTranslatorBean.
 */
public interface IMessageTranslatorProxy
{
    public Integer createDeploymentRequest(int dcmObjectId, String requestTypeId, Properties parameters,
        DcmObjectLock[] dcmObjectsToLock) throws DeploymentException;
}
