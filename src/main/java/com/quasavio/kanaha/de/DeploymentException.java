/*
 * Exception for deployment failures that carries an error code with one or several string
 * parameters and, optionally, a cause. Every constructor passes its arguments unchanged to
 * KanahaException.
 */
package com.quasavio.kanaha.de;

import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.exception.KanahaException;

/**
 * A deployment request could not be created or run.
 */
public class DeploymentException extends KanahaException
{
    public DeploymentException(ErrorCode errorCode, String param)
    {
        super(errorCode, param);
    }

    public DeploymentException(ErrorCode errorCode, String[] params)
    {
        super(errorCode, params);
    }

    public DeploymentException(ErrorCode errorCode, String param, Throwable cause)
    {
        super(errorCode, param, cause);
    }
}
