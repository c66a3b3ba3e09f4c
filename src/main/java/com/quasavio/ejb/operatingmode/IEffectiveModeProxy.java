/*
 * Narrow local view of EffectiveMode without RemoteException. It lets other components depend on
 * this interface, which EffectiveModeProxy implements, instead of on the remote bean.
 */
package com.quasavio.ejb.operatingmode;

import com.quasavio.ejb.resource.ObjectStateException;
import com.quasavio.kanaha.datacentermodel.OperatingModeType;
import com.quasavio.kanaha.util.exception.ObjectNotFoundException;

/**
 * The calls that other components make on EffectiveModeBean.
 */
public interface IEffectiveModeProxy
{
    public OperatingModeType getEffectiveMode(int id) throws ObjectNotFoundException;

    public void setFailureMode(int id, boolean failed) throws ObjectNotFoundException, ObjectStateException;

    public void setMaintenanceMode(int id, boolean inMaintenance) throws ObjectNotFoundException, ObjectStateException;
}
