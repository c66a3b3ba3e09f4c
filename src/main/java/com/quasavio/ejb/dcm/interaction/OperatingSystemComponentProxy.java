/*
 * Forwards operating-system requests to the remote bean by method name through the inherited call
 * helper, so callers handle DcmInteractionException but never RemoteException. The constructor
 * hands the home interface class to BaseComponentProxy. Each method packs its arguments into an
 * Object array in the remote signature's order and casts call's result to Integer.
 */
package com.quasavio.ejb.dcm.interaction;

/**
 * Calls OperatingSystemComponentBean through its home.
 */
public class OperatingSystemComponentProxy extends BaseComponentProxy implements IOperatingSystemComponentProxy
{
    public OperatingSystemComponentProxy()
    {
        super(OperatingSystemComponentHome.class);
    }

    public Integer addIPAddress(int deviceId, Integer operatingSystemId, Integer nicId, int destinationSubnetworkId,
        String networkInterfaceName, String ipAddress, String defaultGateway, boolean isManaged)
        throws DcmInteractionException
    {
        // ints and the boolean are boxed because an Object array holds only objects;
        // operatingSystemId and nicId are already Integer and go in unchanged, null included. The
        // element order must match the remote addIPAddress parameters, and a null result from call
        // passes through the Integer cast.
        return (Integer) call("addIPAddress", new Object[] {new Integer(deviceId), operatingSystemId, nicId,
            new Integer(destinationSubnetworkId), networkInterfaceName, ipAddress, defaultGateway,
            Boolean.valueOf(isManaged)});
    }

    public Integer removeIPAddress(int deviceId, Integer operatingSystemId, int destinationSubnetworkId, String ipAddress)
        throws DcmInteractionException
    {
        return (Integer) call("removeIPAddress", new Object[] {new Integer(deviceId), operatingSystemId,
            new Integer(destinationSubnetworkId), ipAddress});
    }

    public Integer applyRoutingTable(int deviceId, Integer operatingSystemId, int routingTableId, int networkInterfaceId,
        boolean removeExistingRoutes) throws DcmInteractionException
    {
        return (Integer) call("applyRoutingTable", new Object[] {new Integer(deviceId), operatingSystemId,
            new Integer(routingTableId), new Integer(networkInterfaceId), Boolean.valueOf(removeExistingRoutes)});
    }

    public Integer softwareRebootSync(int deviceId) throws DcmInteractionException
    {
        return (Integer) call("softwareRebootSync", new Object[] {new Integer(deviceId)});
    }

    public Integer softwareRebootAsync(int deviceId) throws DcmInteractionException
    {
        return (Integer) call("softwareRebootAsync", new Object[] {new Integer(deviceId)});
    }
}
