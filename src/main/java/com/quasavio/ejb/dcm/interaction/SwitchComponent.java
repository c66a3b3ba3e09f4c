/*
 * Declares remote switch operations, each returning an Integer: creating and removing a VLAN,
 * moving a port between VLANs, and turning a port off or on. Each of these has a post-method that
 * takes a requestId and returns nothing. A port is addressed by a String portModule together with
 * an int portNumber.
 */
package com.quasavio.ejb.dcm.interaction;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/**
 * Remote interface of SwitchComponentBean.
 */
public interface SwitchComponent extends EJBObject
{
    public void postCreateVLAN(int requestId) throws DcmInteractionException, RemoteException;

    public void postRemoveVLAN(int requestId) throws DcmInteractionException, RemoteException;

    public void postMovePortToVLAN(int requestId) throws DcmInteractionException, RemoteException;

    public void postTurnPortOff(int requestId) throws DcmInteractionException, RemoteException;

    public void postTurnPortOn(int requestId) throws DcmInteractionException, RemoteException;

    /**
     * The move names both the source and the destination VLAN ids, not only the target.
     */
    public Integer movePortToVLAN(int switchId, int sourceVLANId, int destinationVLANId, String portModule, int portNumber)
        throws DcmInteractionException, RemoteException;

    public Integer createVLAN(int switchId, String vlanName, int vlanNumber, int subnetworkId)
        throws DcmInteractionException, RemoteException;

    public Integer removeVLAN(int switchId, int vlanId) throws DcmInteractionException, RemoteException;

    public Integer turnPortOff(int switchId, String portModule, int portNumber) throws DcmInteractionException, RemoteException;

    public Integer turnPortOn(int switchId, String portModule, int portNumber) throws DcmInteractionException, RemoteException;
}
