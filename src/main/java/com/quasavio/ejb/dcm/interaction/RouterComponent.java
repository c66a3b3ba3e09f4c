/*
 * Declares remote router operations: createRoute and removeRoute return an Integer, while
 * postCreateRoute and postRemoveRoute take only a requestId and return nothing.
 */
package com.quasavio.ejb.dcm.interaction;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/**
 * Remote interface of RouterComponentBean.
 */
public interface RouterComponent extends EJBObject
{
    /**
     * The gateway is passed as a String, and the route is tied to a router, one of its network
     * interfaces and a subnetwork, all given by int ids.
     */
    public Integer createRoute(int routerId, int networkInterfaceId, int subnetworkId, String gateway)
        throws DcmInteractionException, RemoteException;

    public Integer removeRoute(int routerId, int routeId) throws DcmInteractionException, RemoteException;

    public void postCreateRoute(int requestId) throws DcmInteractionException, RemoteException;

    public void postRemoveRoute(int requestId) throws DcmInteractionException, RemoteException;
}
