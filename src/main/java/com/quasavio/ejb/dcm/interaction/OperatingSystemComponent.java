/*
 * Declares the remote operations on the operating-system bean: adding and removing an IP address,
 * applying a routing table, and three reboot variants. Every method returns an Integer and may
 * throw DcmInteractionException or, as any EJBObject method must allow, RemoteException.
 */
package com.quasavio.ejb.dcm.interaction;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/**
 * Remote interface of OperatingSystemComponentBean.
 */
public interface OperatingSystemComponent extends EJBObject
{
    /**
     * operatingSystemId and nicId are Integer rather than int, so the signature lets callers pass
     * null for them, while the other ids are primitives and always carry a value.
     */
    public Integer addIPAddress(int deviceId, Integer operatingSystemId, Integer nicId, int destinationSubnetworkId,
        String networkInterfaceName, String ipAddress, String defaultGateway, boolean isManaged)
        throws DcmInteractionException, RemoteException;

    public Integer removeIPAddress(int deviceId, Integer operatingSystemId, int destinationSubnetworkId, String ipAddress)
        throws DcmInteractionException, RemoteException;

    public Integer applyRoutingTable(int deviceId, Integer operatingSystemId, int routingTableId, int networkInterfaceId,
        boolean removeExistingRoutes) throws DcmInteractionException, RemoteException;

    public Integer softwareReboot(int deviceId) throws DcmInteractionException, RemoteException;

    public Integer softwareRebootSync(int deviceId) throws DcmInteractionException, RemoteException;

    public Integer softwareRebootAsync(int deviceId) throws DcmInteractionException, RemoteException;
}
