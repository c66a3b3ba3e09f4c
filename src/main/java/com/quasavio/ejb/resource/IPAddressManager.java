/*
 * Remote interface that allocates an IP address on a subnetwork for a network interface card.
 */
package com.quasavio.ejb.resource;

import com.quasavio.kanaha.util.exception.ObjectNotFoundException;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/**
 * Remote interface of IPAddressManagerBean.
 */
public interface IPAddressManager extends EJBObject
{
    /**
     * Returns the allocated address as a String. It throws InsufficientResourcesException when no
     * address can be handed out.
     */
    public String allocateIpaddress(int subnetworkId, int nicId)
        throws ObjectNotFoundException, InsufficientResourcesException, RemoteException;
}
