/*
 * Declares remote fault-event reporting: each method names a server, admin server, load balancer,
 * switch, network interface or managed system, together with a boolean failure flag. Only
 * managedSystemEvent identifies its target by an IP address String; the others use an int id. Each
 * of the six may throw ObjectNotFoundException.
 */
package com.quasavio.ejb.faultmanagement;

import com.quasavio.kanaha.util.exception.ObjectNotFoundException;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/**
 * Remote interface of FaultManagementBean.
 */
public interface FaultManagement extends EJBObject
{
    public void serverEvent(int serverId, boolean failure) throws ObjectNotFoundException, RemoteException;

    public void adminServerEvent(int serverId, boolean failure) throws ObjectNotFoundException, RemoteException;

    public void loadBalancerEvent(int lbalancerId, boolean failure) throws ObjectNotFoundException, RemoteException;

    public void switchEvent(int switchId, boolean failure) throws ObjectNotFoundException, RemoteException;

    public void networkInterfaceEvent(int ifaceId, boolean failure) throws ObjectNotFoundException, RemoteException;

    public void managedSystemEvent(String ipaddress, boolean failure) throws ObjectNotFoundException, RemoteException;
}
