/*
 * Declares remote control of power-unit outlets: turning one off or on, or cycling it. An outlet
 * is named by a String within the unit given by powerUnitId, and cycleOutlet also takes an int
 * delay.
 */
package com.quasavio.ejb.dcm.interaction;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/**
 * Remote interface of PowerUnitComponentBean.
 */
public interface PowerUnitComponent extends EJBObject
{
    public Integer turnOutletOff(int powerUnitId, String outlet) throws DcmInteractionException, RemoteException;

    public Integer turnOutletOn(int powerUnitId, String outlet) throws DcmInteractionException, RemoteException;

    public Integer cycleOutlet(int powerUnitId, String outlet, int delay) throws DcmInteractionException, RemoteException;
}
