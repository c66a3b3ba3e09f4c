/*
 * Checked exception for a missing object; its message is built once, at construction, from an
 * ErrorCode and its parameters, and the code is kept for callers to read.
 */
package com.quasavio.kanaha.util.exception;

import com.quasavio.kanaha.datacentermodel.DcmObjectType;

/**
 * A DCM object or other entity was not found.
 */
public class ObjectNotFoundException extends Exception
{
    private ErrorCode errorCode;

    public ObjectNotFoundException(ErrorCode errorCode, String[] params)
    {
        super(errorCode.getMessage(params));
        this.errorCode = errorCode;
    }

    public ObjectNotFoundException(ErrorCode errorCode, String param)
    {
        this(errorCode, new String[] {param});
    }

    public ObjectNotFoundException(ErrorCode errorCode)
    {
        // The cast selects the array constructor over the single-String one; null parameters
        // select the code's first pattern.
        this(errorCode, (String[]) null);
    }

    public ObjectNotFoundException(DcmObjectType type, int objectId)
    {
        this(ErrorCode.dcmObjectNotFound, new String[] {type.getName(), Integer.toString(objectId)});
    }

    public ObjectNotFoundException(int objectId)
    {
        // Without a type, the generic name DcmObject fills the type place of the two-parameter
        // pattern.
        this(ErrorCode.dcmObjectNotFound, new String[] {"DcmObject", Integer.toString(objectId)});
    }

    public ErrorCode getErrorCode()
    {
        return errorCode;
    }

    /**
     * Returns the text to log: the class and the message.
     */
    public String getLogString()
    {
        return getClass().getName() + ": " + getMessage();
    }
}
