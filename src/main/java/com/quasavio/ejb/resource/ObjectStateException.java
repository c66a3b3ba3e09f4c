package com.quasavio.ejb.resource;

import com.quasavio.kanaha.util.exception.ErrorCode;

/**
 * An object is not in the state that an operation needs.
 */
public class ObjectStateException extends Exception
{
    private ErrorCode errorCode;

    public ObjectStateException(ErrorCode errorCode, String[] params)
    {
        super(errorCode.getMessage(params));
        this.errorCode = errorCode;
    }

    public ObjectStateException(ErrorCode errorCode, String param)
    {
        this(errorCode, new String[] {param});
    }

    public ErrorCode getErrorCode()
    {
        return errorCode;
    }
}
