/*
 * Holds one named request variable whose value is kept either in clear or as Base64 text of its
 * AES encryption, with a flag saying which. Request.retrieve rebuilds it from the stored form,
 * Request.saveAll writes getStoredValue and isEncrypted, and the getters of Request call getValue,
 * which decrypts on demand.
 */
package com.quasavio.kanaha.de.workflow;

import com.quasavio.kanaha.de.command.CommandVariableDescriptor;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.exception.KanahaSystemException;

import java.io.Serializable;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The value of one variable of a deployment request. Once encrypted it is kept and stored
 * encrypted; getValue gives it back in clear.
 */
public class RequestContextVariable implements Serializable
{
    /**
     * Every instance uses this one key, so text encrypted by any variable can be decrypted by any
     * other.
     */
    private static final SecretKeySpec KEY = new SecretKeySpec("KanahaRequestVar".getBytes(), "AES");

    private String name;
    private String value;
    private boolean encrypted;

    public RequestContextVariable(CommandVariableDescriptor descriptor)
    {
        this.name = descriptor.getName();
    }

    /**
     * Takes the value as stored, so an encrypted value is not encrypted again.
     */
    RequestContextVariable(String name, String storedValue, boolean encrypted)
    {
        this.name = name;
        this.value = storedValue;
        this.encrypted = encrypted;
    }

    String getName()
    {
        return name;
    }

    public void setValue(String value)
    {
        // Clearing the flag keeps getValue from trying to decrypt the new clear value.
        this.value = value;
        this.encrypted = false;
    }

    /**
     * Encrypts the value, so that it is kept and stored only in encrypted form.
     */
    public void encrypt()
    {
        // Repeated calls encrypt only once; a null value stays null and unencrypted.
        if (!encrypted && value != null)
        {
            // Text and bytes convert with the platform default charset here and in getValue, so
            // both must run with the same charset.
            value = Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE, value.getBytes()));
            encrypted = true;
        }
    }

    /**
     * Returns the value in clear.
     */
    String getValue()
    {
        if (!encrypted || value == null)
        {
            return value;
        }
        return new String(cipher(Cipher.DECRYPT_MODE, Base64.getDecoder().decode(value)));
    }

    String getStoredValue()
    {
        return value;
    }

    boolean isEncrypted()
    {
        return encrypted;
    }

    private static byte[] cipher(int mode, byte[] input)
    {
        try
        {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, KEY);
            return cipher.doFinal(input);
        }
        catch (Exception e)
        {
            // A failure to set up or run the cipher becomes a KanahaSystemException.
            throw new KanahaSystemException(ErrorCode.unexpectedDeploymentEngineError, e.getMessage(), e);
        }
    }
}
