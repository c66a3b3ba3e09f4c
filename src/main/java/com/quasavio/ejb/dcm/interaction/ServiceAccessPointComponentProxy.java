/*
 * Forwards the seven credential post-methods to the remote service-access-point bean by name
 * through the inherited call helper. Each one boxes requestId into an Integer and success into a
 * Boolean, in that order, because call takes an Object array. call's result is dropped since the
 * remote methods are void.
 */
package com.quasavio.ejb.dcm.interaction;

/**
 * Calls ServiceAccessPointComponentBean through its home.
 */
public class ServiceAccessPointComponentProxy extends BaseComponentProxy implements IServiceAccessPointComponentProxy
{
    public ServiceAccessPointComponentProxy()
    {
        super(ServiceAccessPointComponentHome.class);
    }

    public void postCreateRSACredentials(int requestId, boolean success) throws DcmInteractionException
    {
        // Boolean.valueOf hands back the shared TRUE or FALSE instance instead of allocating,
        // while new Integer allocates a fresh object on every call.
        call("postCreateRSACredentials", new Object[] {new Integer(requestId), Boolean.valueOf(success)});
    }

    public void postReplaceRSACredentials(int requestId, boolean success) throws DcmInteractionException
    {
        call("postReplaceRSACredentials", new Object[] {new Integer(requestId), Boolean.valueOf(success)});
    }

    public void postRemoveCredentials(int requestId, boolean success) throws DcmInteractionException
    {
        call("postRemoveCredentials", new Object[] {new Integer(requestId), Boolean.valueOf(success)});
    }

    public void postCreatePasswordCredentials(int requestId, boolean success) throws DcmInteractionException
    {
        call("postCreatePasswordCredentials", new Object[] {new Integer(requestId), Boolean.valueOf(success)});
    }

    public void postReplacePasswordCredentials(int requestId, boolean success) throws DcmInteractionException
    {
        call("postReplacePasswordCredentials", new Object[] {new Integer(requestId), Boolean.valueOf(success)});
    }

    public void postCreateSNMPCredentials(int requestId, boolean success) throws DcmInteractionException
    {
        call("postCreateSNMPCredentials", new Object[] {new Integer(requestId), Boolean.valueOf(success)});
    }

    public void postReplaceSNMPCredentials(int requestId, boolean success) throws DcmInteractionException
    {
        call("postReplaceSNMPCredentials", new Object[] {new Integer(requestId), Boolean.valueOf(success)});
    }
}
