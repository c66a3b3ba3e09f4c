/*
 * Local view of the six load balancer post callbacks, each taking a request id and declaring only
 * DcmInteractionException.
 */
package com.quasavio.ejb.dcm.interaction;

/**
 * Calls LoadBalancerComponentBean.
 */
public interface ILoadBalancerComponentProxy
{
    public void postCreateVirtualIP(int requestId) throws DcmInteractionException;

    public void postRemoveVirtualIP(int requestId) throws DcmInteractionException;

    public void postAddServer(int requestId) throws DcmInteractionException;

    public void postRemoveServer(int requestId) throws DcmInteractionException;

    public void postAddRealIPToVirtualIP(int requestId) throws DcmInteractionException;

    public void postRemoveRealIPFromVirtualIP(int requestId) throws DcmInteractionException;
}
