/*
 * Forwards the three IP system post callbacks to IPSystemComponentBean through
 * BaseComponentProxy.call, boxing the request id.
 */
package com.quasavio.ejb.dcm.interaction;

/**
 * Calls IPSystemComponentBean through its home.
 */
public class IPSystemComponentProxy extends BaseComponentProxy implements IIPSystemComponentProxy
{
    /**
     * Binding to IPSystemComponentHome makes call create an IPSystemComponent and search its
     * methods.
     */
    public IPSystemComponentProxy()
    {
        super(IPSystemComponentHome.class);
    }

    public void postAddIPAddress(int requestId) throws DcmInteractionException
    {
        call("postAddIPAddress", new Object[] {new Integer(requestId)});
    }

    public void postRemoveIPAddress(int requestId) throws DcmInteractionException
    {
        call("postRemoveIPAddress", new Object[] {new Integer(requestId)});
    }

    public void postApplyRoutingTable(int requestId) throws DcmInteractionException
    {
        call("postApplyRoutingTable", new Object[] {new Integer(requestId)});
    }
}
