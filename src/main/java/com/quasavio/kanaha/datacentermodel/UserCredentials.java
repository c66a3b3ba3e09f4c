/*
 * Holds the fields every kind of credentials shares: an id, a search key, the protocol end point
 * they belong to, and a type id. Only the search key can change after construction; the other
 * three have getters alone.
 */
package com.quasavio.kanaha.datacentermodel;

import java.io.Serializable;

/**
 * Credentials of a protocol end point, found by their search key. Subclasses hold the secrets of
 * each CredentialsType.
 */
public class UserCredentials implements Serializable
{
    private int id;
    private String searchKey;
    private int protocolEndPointId;
    /**
     * RsaCredentials and SNMPCredentials fill this from CredentialsType in their constructors. It
     * is the field that tells which kind a set of credentials is.
     */
    private int credentialsTypeId;

    public UserCredentials(int id, String searchKey, int protocolEndPointId, int credentialsTypeId)
    {
        this.id = id;
        this.searchKey = searchKey;
        this.protocolEndPointId = protocolEndPointId;
        this.credentialsTypeId = credentialsTypeId;
    }

    public int getId()
    {
        return id;
    }

    public String getSearchKey()
    {
        return searchKey;
    }

    public int getProtocolEndPointId()
    {
        return protocolEndPointId;
    }

    public int getCredentialsTypeId()
    {
        return credentialsTypeId;
    }

    public void setSearchKey(String searchKey)
    {
        this.searchKey = searchKey;
    }
}
