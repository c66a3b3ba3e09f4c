/*
 * Forwards the six load balancer post callbacks to LoadBalancerComponentBean through
 * BaseComponentProxy.call, boxing each request id; every call creates and removes its own bean.
 */
package com.quasavio.ejb.dcm.interaction;

/**
 * Calls LoadBalancerComponentBean through its home.
 */
public class LoadBalancerComponentProxy extends BaseComponentProxy implements ILoadBalancerComponentProxy
{
    public LoadBalancerComponentProxy()
    {
        super(LoadBalancerComponentHome.class);
    }

    public void postCreateVirtualIP(int requestId) throws DcmInteractionException
    {
        // The name must match a remote method exactly, since findMethod throws
        // NoSuchMethodException otherwise and call wraps it in EJBException.
        call("postCreateVirtualIP", new Object[] {new Integer(requestId)});
    }

    public void postRemoveVirtualIP(int requestId) throws DcmInteractionException
    {
        call("postRemoveVirtualIP", new Object[] {new Integer(requestId)});
    }

    public void postAddServer(int requestId) throws DcmInteractionException
    {
        call("postAddServer", new Object[] {new Integer(requestId)});
    }

    public void postRemoveServer(int requestId) throws DcmInteractionException
    {
        call("postRemoveServer", new Object[] {new Integer(requestId)});
    }

    public void postAddRealIPToVirtualIP(int requestId) throws DcmInteractionException
    {
        call("postAddRealIPToVirtualIP", new Object[] {new Integer(requestId)});
    }

    public void postRemoveRealIPFromVirtualIP(int requestId) throws DcmInteractionException
    {
        call("postRemoveRealIPFromVirtualIP", new Object[] {new Integer(requestId)});
    }
}
