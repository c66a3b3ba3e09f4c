/*
 * Local view of the four firewall ACL post callbacks, each taking a request id.
 */
package com.quasavio.ejb.dcm.interaction;

/**
 * Calls FirewallComponentBean.
 */
public interface IFirewallComponentProxy
{
    public void postAddACL(int requestId) throws DcmInteractionException;

    public void postRemoveACL(int requestId) throws DcmInteractionException;

    public void postDisableACL(int requestId) throws DcmInteractionException;

    public void postEnableACL(int requestId) throws DcmInteractionException;
}
