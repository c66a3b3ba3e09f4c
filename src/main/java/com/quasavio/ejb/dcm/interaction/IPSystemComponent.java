/*
 * Remote interface of the IP system bean: addIPAddress, removeIPAddress and applyRoutingTable take
 * a system id and return an Integer, and the three post methods take a request id.
 */
package com.quasavio.ejb.dcm.interaction;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/**
 * Remote interface of IPSystemComponentBean.
 */
public interface IPSystemComponent extends EJBObject
{
    public void postAddIPAddress(int requestId) throws DcmInteractionException, RemoteException;

    public void postRemoveIPAddress(int requestId) throws DcmInteractionException, RemoteException;

    public void postApplyRoutingTable(int requestId) throws DcmInteractionException, RemoteException;

    /**
     * computeSystemID and networkAdapterID are boxed and may be null; the other numbers and
     * isManaged are primitive and need non-null arguments through BaseComponentProxy.
     */
    public Integer addIPAddress(int systemID, Integer computeSystemID, Integer networkAdapterID, int subNetID,
        String networkInterfaceName, String ipAddress, String gateway, boolean isManaged) throws DcmInteractionException, RemoteException;

    public Integer removeIPAddress(int systemID, Integer computeSystemID, int subnetID, String ipAddress) throws DcmInteractionException, RemoteException;

    public Integer applyRoutingTable(int systemID, Integer computeSystemID, int routingTableId, int networkInterfaceId,
        boolean removeExistingRoutes) throws DcmInteractionException, RemoteException;
}
