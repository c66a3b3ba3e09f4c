/*
 * Business exception declared by every remote component method; each constructor hands its error
 * code, message parameters, cause or other KanahaException straight to KanahaException.
 * BaseComponentProxy.call rethrows it unwrapped only if KanahaException is a RuntimeException;
 * otherwise a proxy caller receives it inside an EJBException.
 */
package com.quasavio.ejb.dcm.interaction;

import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.exception.KanahaException;

/**
 * Thrown by the DCM interaction components when a request cannot be started or its post
 * action fails.
 */
public class DcmInteractionException extends KanahaException
{
    public DcmInteractionException(ErrorCode errorCode, String[] params, Throwable cause)
    {
        super(errorCode, params, cause);
    }

    public DcmInteractionException(ErrorCode errorCode, String param, Throwable cause)
    {
        super(errorCode, param, cause);
    }

    public DcmInteractionException(ErrorCode errorCode, String[] params)
    {
        super(errorCode, params);
    }

    public DcmInteractionException(ErrorCode errorCode, String param)
    {
        super(errorCode, param);
    }

    public DcmInteractionException(ErrorCode errorCode, Throwable cause)
    {
        super(errorCode, cause);
    }

    public DcmInteractionException(KanahaException other)
    {
        super(other);
    }
}
