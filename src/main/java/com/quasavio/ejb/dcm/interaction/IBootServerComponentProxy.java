/*
 * Local view of the two boot server post callbacks, without RemoteException.
 */
package com.quasavio.ejb.dcm.interaction;

/**
 * Calls BootServerComponentBean.
 */
public interface IBootServerComponentProxy
{
    public void postUploadImage(int requestId) throws DcmInteractionException;

    public void postInstallImage(int requestId) throws DcmInteractionException;
}
