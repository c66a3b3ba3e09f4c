package com.quasavio.ejb.operatingmode;

/**
 * Told of each change of the effective operating mode of an object, over JMS.
 */
public interface EffectiveModeChangeListener
{
    public void effectiveModeChanged(int typeId, int objectId, String previousOpmode, String opmode);
}
