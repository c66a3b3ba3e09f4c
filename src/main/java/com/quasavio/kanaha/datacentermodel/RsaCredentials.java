/*
 * Extends the base credentials with a user name and an RSA pass phrase and key pair. It always
 * tags itself with CredentialsType.RSA's id, so callers never pass a type of their own.
 */
package com.quasavio.kanaha.datacentermodel;

/**
 * User name and RSA key credentials.
 */
public class RsaCredentials extends UserCredentials
{
    private String username;
    /**
     * These are plain, non-transient Strings, so they are written out whenever the object is
     * serialized.
     */
    private String passPhrase;
    private String publicKey;
    private String privateKey;

    public RsaCredentials(int id, String searchKey, String username, int protocolEndPointId)
    {
        super(id, searchKey, protocolEndPointId, CredentialsType.RSA.getId());
        this.username = username;
    }

    public String getUsername()
    {
        return username;
    }

    /**
     * Chains to the short constructor first, so the type id and user name are set the same way,
     * then fills in the pass phrase and keys. With the short constructor alone, all three stay
     * null until their setters are called.
     */
    public RsaCredentials(int id, String searchKey, String username, String passPhrase, String publicKey,
        String privateKey, int protocolEndPointId)
    {
        this(id, searchKey, username, protocolEndPointId);
        this.passPhrase = passPhrase;
        this.publicKey = publicKey;
        this.privateKey = privateKey;
    }

    public void setUsername(String username)
    {
        this.username = username;
    }

    public String getPassPhrase()
    {
        return passPhrase;
    }

    public void setPassPhrase(String passPhrase)
    {
        this.passPhrase = passPhrase;
    }

    public String getPublicKey()
    {
        return publicKey;
    }

    public void setPublicKey(String publicKey)
    {
        this.publicKey = publicKey;
    }

    public String getPrivateKey()
    {
        return privateKey;
    }

    public void setPrivateKey(String privateKey)
    {
        this.privateKey = privateKey;
    }
}
