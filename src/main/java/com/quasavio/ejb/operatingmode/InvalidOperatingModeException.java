package com.quasavio.ejb.operatingmode;

/**
 * The name given is not one of the operating modes that can be set.
 */
public class InvalidOperatingModeException extends Exception
{
    public InvalidOperatingModeException(String opmode)
    {
        super("Invalid operating mode: " + opmode);
    }
}
