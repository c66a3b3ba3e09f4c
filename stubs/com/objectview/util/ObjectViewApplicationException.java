package com.objectview.util;

/**
 * Stand-in for the exception of an outside persistence library that no registry serves: the
 * failure of a persistent object to reach its store. Only what the callers use.
 */
public class ObjectViewApplicationException extends Exception
{
    public ObjectViewApplicationException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
