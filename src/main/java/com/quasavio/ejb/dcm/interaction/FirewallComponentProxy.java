/*
 * Forwards the four ACL post callbacks to FirewallComponentBean through BaseComponentProxy.call,
 * each creating and removing its own bean.
 */
package com.quasavio.ejb.dcm.interaction;

/**
 * Calls FirewallComponentBean through its home.
 */
public class FirewallComponentProxy extends BaseComponentProxy implements IFirewallComponentProxy
{
    public FirewallComponentProxy()
    {
        super(FirewallComponentHome.class);
    }

    public void postAddACL(int requestId) throws DcmInteractionException
    {
        // The request id is boxed so findMethod can match it to the remote int parameter.
        call("postAddACL", new Object[] {new Integer(requestId)});
    }

    public void postRemoveACL(int requestId) throws DcmInteractionException
    {
        call("postRemoveACL", new Object[] {new Integer(requestId)});
    }

    public void postDisableACL(int requestId) throws DcmInteractionException
    {
        call("postDisableACL", new Object[] {new Integer(requestId)});
    }

    public void postEnableACL(int requestId) throws DcmInteractionException
    {
        call("postEnableACL", new Object[] {new Integer(requestId)});
    }
}
