package com.quasavio.kanaha.datacentermodel;

/**
 * A failure of a data center model use case, such as a failed database access.
 */
public class DataCenterException extends Exception
{
    public DataCenterException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
