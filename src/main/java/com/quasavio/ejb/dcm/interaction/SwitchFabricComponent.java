/*
 * Declares VLAN creation and removal across a switch fabric; unlike the single-switch operations,
 * these return an Integer array rather than one Integer.
 */
package com.quasavio.ejb.dcm.interaction;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/**
 * Remote interface of SwitchFabricComponentBean.
 */
public interface SwitchFabricComponent extends EJBObject
{
    public Integer[] createVLAN(int switchFabricId, String vlanName, int vlanNumber, int subnetworkId)
        throws DcmInteractionException, RemoteException;

    public Integer[] removeVLAN(int switchFabricId, int vlanId) throws DcmInteractionException, RemoteException;
}
