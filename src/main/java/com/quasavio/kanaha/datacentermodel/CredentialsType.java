/*
 * Typesafe enumeration of credential kinds: only the class itself can create instances, and the
 * three constants carry ids 1, 2 and 3, which getId returns for storage.
 */
package com.quasavio.kanaha.datacentermodel;

import java.io.Serializable;

/**
 * The kinds of user credentials, stored in user_credentials.credentials_type_id.
 */
public class CredentialsType implements Serializable
{
    public static final CredentialsType PASSWORD = new CredentialsType(1);
    public static final CredentialsType RSA = new CredentialsType(2);
    public static final CredentialsType SNMP = new CredentialsType(3);

    private final int id;

    private CredentialsType(int id)
    {
        this.id = id;
    }

    public int getId()
    {
        return id;
    }
}
