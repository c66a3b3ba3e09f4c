/*
 * Remote business interface returned by ApplicationComponentHome.create; both upgrade methods take
 * an application id and a boxed Integer patch id and return an Integer.
 */
package com.quasavio.ejb.dcm.interaction;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/**
 * Remote interface of ApplicationComponentBean.
 */
public interface ApplicationComponent extends EJBObject
{
    public Integer nonDisruptiveUpgrade(int appId, Integer patchId) throws DcmInteractionException, RemoteException;

    public Integer disruptiveUpgrade(int appId, Integer patchId) throws DcmInteractionException, RemoteException;
}
