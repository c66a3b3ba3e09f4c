/*
 * Local interface for IP address, routing table and reboot calls on a device; each returns an
 * Integer and declares only DcmInteractionException.
 */
package com.quasavio.ejb.dcm.interaction;

/**
 * Calls OperatingSystemComponentBean.
 */
public interface IOperatingSystemComponentProxy
{
    /**
     * operatingSystemId and nicId are boxed and may be null; deviceId and destinationSubnetworkId
     * are primitive.
     */
    public Integer addIPAddress(int deviceId, Integer operatingSystemId, Integer nicId, int destinationSubnetworkId,
        String networkInterfaceName, String ipAddress, String defaultGateway, boolean isManaged)
        throws DcmInteractionException;

    public Integer removeIPAddress(int deviceId, Integer operatingSystemId, int destinationSubnetworkId, String ipAddress)
        throws DcmInteractionException;

    public Integer applyRoutingTable(int deviceId, Integer operatingSystemId, int routingTableId, int networkInterfaceId,
        boolean removeExistingRoutes) throws DcmInteractionException;

    public Integer softwareRebootSync(int deviceId) throws DcmInteractionException;

    public Integer softwareRebootAsync(int deviceId) throws DcmInteractionException;
}
