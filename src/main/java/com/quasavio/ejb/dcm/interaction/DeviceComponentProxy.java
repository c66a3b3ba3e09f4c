/*
 * Forwards the two service access point callbacks to DeviceComponentBean through
 * BaseComponentProxy.call.
 */
package com.quasavio.ejb.dcm.interaction;

/**
 * Calls DeviceComponentBean through its home.
 */
public class DeviceComponentProxy extends BaseComponentProxy implements IDeviceComponentProxy
{
    public DeviceComponentProxy()
    {
        super(DeviceComponentHome.class);
    }

    public void postCreateServiceAccessPoint(int requestId, boolean success) throws DcmInteractionException
    {
        // Boolean.valueOf boxes success so findMethod can match it to the remote boolean
        // parameter.
        call("postCreateServiceAccessPoint", new Object[] {new Integer(requestId), Boolean.valueOf(success)});
    }

    public void postRemoveServiceAccessPoint(int requestId, boolean success) throws DcmInteractionException
    {
        call("postRemoveServiceAccessPoint", new Object[] {new Integer(requestId), Boolean.valueOf(success)});
    }
}
