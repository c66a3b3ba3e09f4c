/*
 * Remote interface of the boot server bean: uploadImage and installImage take ids and return an
 * Integer, and the post methods take a request id; BootServerComponentProxy forwards only the two
 * post methods.
 */
package com.quasavio.ejb.dcm.interaction;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/**
 * Remote interface of BootServerComponentBean.
 */
public interface BootServerComponent extends EJBObject
{
    public void postUploadImage(int requestId) throws DcmInteractionException, RemoteException;

    public void postInstallImage(int requestId) throws DcmInteractionException, RemoteException;

    public Integer installImage(int bootServerId, int softwareStackImageId, int destinationDeviceId)
        throws DcmInteractionException, RemoteException;

    public Integer uploadImage(int bootServerId, int softwareStackImageId) throws DcmInteractionException, RemoteException;
}
