/*
 * Declares remote software operations on a device: install, uninstall, start, stop and checkStatus
 * take a software id and a device id and return an Integer. Four post-methods, one each for
 * install, uninstall, start and stop, take a requestId and a success flag and return nothing;
 * checkStatus has no post-method.
 */
package com.quasavio.ejb.dcm.interaction;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/**
 * Remote interface of SoftwareComponentBean.
 */
public interface SoftwareComponent extends EJBObject
{
    public void postInstall(int requestId, boolean success) throws DcmInteractionException, RemoteException;

    public void postUninstall(int requestId, boolean success) throws DcmInteractionException, RemoteException;

    public void postStart(int requestId, boolean success) throws DcmInteractionException, RemoteException;

    public void postStop(int requestId, boolean success) throws DcmInteractionException, RemoteException;

    public Integer install(int software, int device) throws DcmInteractionException, RemoteException;

    public Integer uninstall(int software, int device) throws DcmInteractionException, RemoteException;

    public Integer start(int software, int device) throws DcmInteractionException, RemoteException;

    public Integer stop(int software, int device) throws DcmInteractionException, RemoteException;

    public Integer checkStatus(int software, int device) throws DcmInteractionException, RemoteException;
}
