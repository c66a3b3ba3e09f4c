/*
 * Forwards the two post callbacks to BootServerComponentBean through BaseComponentProxy.call,
 * boxing the request id.
 */
package com.quasavio.ejb.dcm.interaction;

/**
 * Calls BootServerComponentBean through its home.
 */
public class BootServerComponentProxy extends BaseComponentProxy implements IBootServerComponentProxy
{
    /**
     * Binding to BootServerComponentHome makes call create a BootServerComponent and search its
     * methods.
     */
    public BootServerComponentProxy()
    {
        super(BootServerComponentHome.class);
    }

    public void postUploadImage(int requestId) throws DcmInteractionException
    {
        call("postUploadImage", new Object[] {new Integer(requestId)});
    }

    public void postInstallImage(int requestId) throws DcmInteractionException
    {
        call("postInstallImage", new Object[] {new Integer(requestId)});
    }
}
