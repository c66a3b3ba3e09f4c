/*
 * Remote interface for reading and changing the mode state of an object given by int id. The
 * failure and maintenance flags each have a setter and a boolean query. An operating mode can be
 * set by name. Two views can be read, the operating mode and the effective mode, and each comes as
 * an OperatingModeType, its int id or its name.
 */
package com.quasavio.ejb.operatingmode;

import com.quasavio.ejb.resource.ObjectStateException;
import com.quasavio.kanaha.datacentermodel.OperatingModeType;
import com.quasavio.kanaha.util.exception.ObjectNotFoundException;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/**
 * Remote interface of EffectiveModeBean.
 */
public interface EffectiveMode extends EJBObject
{
    public void setFailureMode(int id, boolean failureModeCondition) throws ObjectNotFoundException, ObjectStateException, RemoteException;

    public boolean isInFailureMode(int id) throws ObjectNotFoundException, ObjectStateException, RemoteException;

    public void setMaintenanceMode(int id, boolean maintenanceModeCondition) throws ObjectNotFoundException, ObjectStateException, RemoteException;

    public boolean isInMaintenanceMode(int id) throws ObjectNotFoundException, ObjectStateException, RemoteException;

    /**
     * Takes the mode as a name. It throws InvalidOperatingModeException when the name is not one
     * of the modes that can be set.
     */
    public void setOperatingMode(int id, String operatingMode)
        throws ObjectNotFoundException, ObjectStateException, InvalidOperatingModeException, RemoteException;

    /**
     * The six getters from here on declare no ObjectStateException, unlike the setters and the
     * flag queries above.
     */
    public OperatingModeType getEffectiveMode(int id) throws ObjectNotFoundException, RemoteException;

    public int getEffectiveModeId(int id) throws ObjectNotFoundException, RemoteException;

    public String getEffectiveModeName(int id) throws ObjectNotFoundException, RemoteException;

    public OperatingModeType getOperatingMode(int id) throws ObjectNotFoundException, RemoteException;

    public int getOperatingModeId(int id) throws ObjectNotFoundException, RemoteException;

    public String getOperatingModeName(int id) throws ObjectNotFoundException, RemoteException;
}
