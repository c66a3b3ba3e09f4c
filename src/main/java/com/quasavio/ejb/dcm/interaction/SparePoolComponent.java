/*
 * Declares two remote spare-pool operations, initializeServer and cleanupServer, each taking a
 * pool id and a server id and returning an Integer.
 */
package com.quasavio.ejb.dcm.interaction;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/**
 * Remote interface of SparePoolComponentBean.
 */
public interface SparePoolComponent extends EJBObject
{
    public Integer initializeServer(int sparePoolId, int serverId) throws DcmInteractionException, RemoteException;

    public Integer cleanupServer(int sparePoolId, int serverId) throws DcmInteractionException, RemoteException;
}
