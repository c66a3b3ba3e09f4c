/*
 * Remote interface of the firewall bean: addACL, removeACL, enableACL and disableACL take a
 * firewall system id and an ACL id and return an Integer, and the four post methods take a request
 * id.
 */
package com.quasavio.ejb.dcm.interaction;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/**
 * Remote interface of FirewallComponentBean.
 */
public interface FirewallComponent extends EJBObject
{
    public void postAddACL(int requestId) throws DcmInteractionException, RemoteException;

    public void postRemoveACL(int requestId) throws DcmInteractionException, RemoteException;

    public void postDisableACL(int requestId) throws DcmInteractionException, RemoteException;

    public void postEnableACL(int requestId) throws DcmInteractionException, RemoteException;

    public Integer addACL(int firewallSystemID, int aclID) throws DcmInteractionException, RemoteException;

    public Integer removeACL(int firewallSystemID, int aclID) throws DcmInteractionException, RemoteException;

    /**
     * enableACL alone takes an int type; disableACL takes the same ids without it.
     */
    public Integer enableACL(int firewallSystemID, int destinationNetworkInterfaceID, int aclID, int type)
        throws DcmInteractionException, RemoteException;

    public Integer disableACL(int firewallSystemID, int destinationNetworkInterfaceID, int aclID)
        throws DcmInteractionException, RemoteException;
}
