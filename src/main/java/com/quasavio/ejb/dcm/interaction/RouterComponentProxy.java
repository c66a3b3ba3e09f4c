/*
 * Forwards the two route post-methods to the remote router bean by name through the inherited call
 * helper. requestId is boxed because call takes an Object array, and call's result is dropped
 * because both remote methods are void.
 */
package com.quasavio.ejb.dcm.interaction;

/**
 * Calls RouterComponentBean through its home.
 */
public class RouterComponentProxy extends BaseComponentProxy implements IRouterComponentProxy
{
    public RouterComponentProxy()
    {
        super(RouterComponentHome.class);
    }

    public void postCreateRoute(int requestId) throws DcmInteractionException
    {
        call("postCreateRoute", new Object[] {new Integer(requestId)});
    }

    public void postRemoveRoute(int requestId) throws DcmInteractionException
    {
        call("postRemoveRoute", new Object[] {new Integer(requestId)});
    }
}
