/*
 * Forwards the four software post-methods to the remote bean by name through the inherited call
 * helper. Each one boxes requestId and success into an Object array in the remote parameter order.
 * Each remote method is void, so call's result is dropped.
 */
package com.quasavio.ejb.dcm.interaction;

/**
 * Calls SoftwareComponentBean through its home.
 */
public class SoftwareComponentProxy extends BaseComponentProxy implements ISoftwareComponentProxy
{
    public SoftwareComponentProxy()
    {
        super(SoftwareComponentHome.class);
    }

    public void postInstall(int requestId, boolean success) throws DcmInteractionException
    {
        call("postInstall", new Object[] {new Integer(requestId), Boolean.valueOf(success)});
    }

    public void postUninstall(int requestId, boolean success) throws DcmInteractionException
    {
        call("postUninstall", new Object[] {new Integer(requestId), Boolean.valueOf(success)});
    }

    public void postStart(int requestId, boolean success) throws DcmInteractionException
    {
        call("postStart", new Object[] {new Integer(requestId), Boolean.valueOf(success)});
    }

    public void postStop(int requestId, boolean success) throws DcmInteractionException
    {
        call("postStop", new Object[] {new Integer(requestId), Boolean.valueOf(success)});
    }
}
