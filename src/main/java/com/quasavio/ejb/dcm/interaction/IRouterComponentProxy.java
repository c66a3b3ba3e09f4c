/*
 * Local view of the two router post callbacks.
 */
package com.quasavio.ejb.dcm.interaction;

/**
 * Calls RouterComponentBean.
 */
public interface IRouterComponentProxy
{
    public void postCreateRoute(int requestId) throws DcmInteractionException;

    public void postRemoveRoute(int requestId) throws DcmInteractionException;
}
