package com.quasavio.kanaha.util.exception;

/**
 * An unexpected failure of the system, such as a database or JMS error.
 */
public class KanahaSystemException extends KanahaException
{
    public KanahaSystemException(ErrorCode errorCode, String message, Throwable cause)
    {
        super(errorCode, message, cause);
    }

    public KanahaSystemException(ErrorCode errorCode, String[] params, Throwable cause)
    {
        super(errorCode, params, cause);
    }

    public KanahaSystemException(ErrorCode errorCode, String message)
    {
        super(errorCode, message);
    }
}
