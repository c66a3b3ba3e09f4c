/*
 * Checked application exception for licence allocation and release failures. It hands an ErrorCode
 * to KanahaException together with message parameters or a cause.
 */
package com.quasavio.ejb.licensemanagement;

import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.exception.KanahaException;

/**
 * A licence of managed software cannot be allocated or released.
 */
public class LicenseManagementException extends KanahaException
{
    public LicenseManagementException(ErrorCode errorCode, String param)
    {
        super(errorCode, param);
    }

    /**
     * Takes several message parameters, where the constructor above takes a single string.
     */
    public LicenseManagementException(ErrorCode errorCode, String[] params)
    {
        super(errorCode, params);
    }

    public LicenseManagementException(ErrorCode errorCode, Throwable cause)
    {
        super(errorCode, cause);
    }
}
