package com.quasavio.kanaha.util.exception;

/**
 * The base of the Kanaha errors that carry an ErrorCode and its parameters.
 */
public class KanahaException extends RuntimeException
{
    private ErrorCode errorCode;
    private String[] params;
    private String message;

    public KanahaException(ErrorCode errorCode, String[] params, Throwable cause)
    {
        super(cause);
        this.errorCode = errorCode;
        this.params = params;
        this.message = errorCode.getMessage(params);
    }

    public KanahaException(ErrorCode errorCode, String param, Throwable cause)
    {
        this(errorCode, new String[] {param}, cause);
    }

    public KanahaException(ErrorCode errorCode, String[] params)
    {
        this(errorCode, params, null);
    }

    public KanahaException(ErrorCode errorCode, String param)
    {
        this(errorCode, new String[] {param}, null);
    }

    public KanahaException(ErrorCode errorCode, Throwable cause)
    {
        this(errorCode, cause == null ? null : new String[] {cause.getMessage()}, cause);
    }

    /**
     * Copies the code, the parameters and the message of another Kanaha error.
     */
    public KanahaException(KanahaException other)
    {
        this(other.getErrorCode(), other.params, other);
        this.message = other.getMessage();
    }

    public ErrorCode getErrorCode()
    {
        return errorCode;
    }

    public String getMessage()
    {
        return message;
    }

    public void setMessage(String message)
    {
        this.message = message;
    }

    /**
     * Returns the text to log: the class, the message and the cause.
     */
    public String getLogString()
    {
        return getClass().getName() + ": " + getMessage()
            + (getCause() == null ? "" : " caused by " + getCause());
    }
}
