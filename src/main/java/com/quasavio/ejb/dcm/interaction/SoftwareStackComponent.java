/*
 * Declares remote software-stack install and uninstall, each returning an Integer, plus
 * postInstall and postUninstall in two overloads each: one taking a requestId, and one taking the
 * same stack and device ids as install.
 */
package com.quasavio.ejb.dcm.interaction;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/**
 * Remote interface of SoftwareStackComponentBean.
 */
public interface SoftwareStackComponent extends EJBObject
{
    public void postInstall(int requestId) throws DcmInteractionException, RemoteException;

    public void postUninstall(int requestId) throws DcmInteractionException, RemoteException;

    public Integer install(int softwareStackId, int deviceId) throws DcmInteractionException, RemoteException;

    public Integer uninstall(int softwareStackId, int deviceId) throws DcmInteractionException, RemoteException;

    /**
     * This overload differs from the requestId form only in having a second int parameter.
     */
    public void postInstall(int softwareStackId, int deviceId) throws DcmInteractionException, RemoteException;

    public void postUninstall(int softwareStackId, int deviceId) throws DcmInteractionException, RemoteException;
}
