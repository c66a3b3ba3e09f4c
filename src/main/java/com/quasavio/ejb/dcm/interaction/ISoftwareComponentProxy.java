/*
 * Local view of the four software post callbacks, each taking a request id and a success flag.
 */
package com.quasavio.ejb.dcm.interaction;

/**
 * Calls SoftwareComponentBean.
 */
public interface ISoftwareComponentProxy
{
    public void postInstall(int requestId, boolean success) throws DcmInteractionException;

    public void postUninstall(int requestId, boolean success) throws DcmInteractionException;

    public void postStart(int requestId, boolean success) throws DcmInteractionException;

    public void postStop(int requestId, boolean success) throws DcmInteractionException;
}
