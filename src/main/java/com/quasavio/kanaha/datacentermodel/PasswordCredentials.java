/*
 * Password credentials for a protocol end point, handed to UserCredentials together with the
 * PASSWORD type id so the kind is fixed at construction. The short constructor sets only the user
 * name. The long one chains to it and then adds the password, enable password and key fingerprint,
 * each of which can also be changed through a setter.
 */
package com.quasavio.kanaha.datacentermodel;

/**
 * User name and password credentials.
 */
public class PasswordCredentials extends UserCredentials
{
    private String username;
    private String password;
    private String enablePassword;
    private String keyFingerPrint;

    public PasswordCredentials(int id, String searchKey, String username, int protocolEndPointId)
    {
        // The type id comes from CredentialsType.PASSWORD, so callers cannot build password
        // credentials of another kind.
        super(id, searchKey, protocolEndPointId, CredentialsType.PASSWORD.getId());
        this.username = username;
    }

    public String getUsername()
    {
        return username;
    }

    public String getPassword()
    {
        return password;
    }

    public void setPassword(String password)
    {
        this.password = password;
    }

    public PasswordCredentials(int id, String searchKey, String username, String password, String enablePassword,
        String keyFingerPrint, int protocolEndPointId)
    {
        // Chaining runs the short constructor first, so the superclass and username are set before
        // the remaining fields.
        this(id, searchKey, username, protocolEndPointId);
        this.password = password;
        this.enablePassword = enablePassword;
        this.keyFingerPrint = keyFingerPrint;
    }

    public void setUsername(String username)
    {
        this.username = username;
    }

    public String getEnablePassword()
    {
        return enablePassword;
    }

    public void setEnablePassword(String enablePassword)
    {
        this.enablePassword = enablePassword;
    }

    public String getKeyFingerPrint()
    {
        return keyFingerPrint;
    }

    public void setKeyFingerPrint(String keyFingerPrint)
    {
        this.keyFingerPrint = keyFingerPrint;
    }
}
