package com.quasavio.ejb.operatingmode;

import com.quasavio.kanaha.datacentermodel.OperatingModeType;

/**
 * The operation is not allowed in the current operating mode of the object.
 */
public class InvalidOperationsModeException extends Exception
{
    public InvalidOperationsModeException(OperatingModeType mode)
    {
        super("Not allowed in the operating mode " + mode.getName());
    }
}
