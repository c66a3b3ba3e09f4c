package com.quasavio.ejb.resource;

import com.quasavio.kanaha.util.exception.ErrorCode;

/**
 * There are not enough free resources (servers, addresses) to satisfy a request.
 */
public class InsufficientResourcesException extends Exception
{
    private ErrorCode errorCode;

    public InsufficientResourcesException(ErrorCode errorCode, String[] params)
    {
        super(errorCode.getMessage(params));
        this.errorCode = errorCode;
    }

    public ErrorCode getErrorCode()
    {
        return errorCode;
    }
}
