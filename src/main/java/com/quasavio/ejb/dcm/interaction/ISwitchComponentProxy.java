/*
 * Local view of the switch calls: five post callbacks take a request id, while createVLAN and
 * removeVLAN take a switch id and return an Integer.
 */
package com.quasavio.ejb.dcm.interaction;

/**
 * Calls SwitchComponentBean.
 */
public interface ISwitchComponentProxy
{
    public void postCreateVLAN(int requestId) throws DcmInteractionException;

    public void postRemoveVLAN(int requestId) throws DcmInteractionException;

    public void postMovePortToVLAN(int requestId) throws DcmInteractionException;

    public void postTurnPortOff(int requestId) throws DcmInteractionException;

    public void postTurnPortOn(int requestId) throws DcmInteractionException;

    /**
     * Every parameter but vlanName is a primitive int.
     */
    public Integer createVLAN(int switchId, String vlanName, int vlanNumber, int subnetworkId)
        throws DcmInteractionException;

    public Integer removeVLAN(int switchId, int vlanId) throws DcmInteractionException;
}
