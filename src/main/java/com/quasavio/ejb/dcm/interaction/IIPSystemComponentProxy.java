/*
 * Local view of the three IP system post callbacks, each taking a request id.
 */
package com.quasavio.ejb.dcm.interaction;

/**
 * Calls IPSystemComponentBean.
 */
public interface IIPSystemComponentProxy
{
    public void postAddIPAddress(int requestId) throws DcmInteractionException;

    public void postRemoveIPAddress(int requestId) throws DcmInteractionException;

    public void postApplyRoutingTable(int requestId) throws DcmInteractionException;
}
