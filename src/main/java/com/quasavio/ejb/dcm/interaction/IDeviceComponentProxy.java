/*
 * Local view of the two device post callbacks with a success flag.
 */
package com.quasavio.ejb.dcm.interaction;

/**
 * Calls DeviceComponentBean.
 */
public interface IDeviceComponentProxy
{
    public void postCreateServiceAccessPoint(int requestId, boolean success) throws DcmInteractionException;

    public void postRemoveServiceAccessPoint(int requestId, boolean success) throws DcmInteractionException;
}
