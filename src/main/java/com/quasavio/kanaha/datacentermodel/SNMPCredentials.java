/*
 * Adds an SNMP community string to the base credentials and fixes the credentials type to SNMP in
 * the constructor. setCommunity can change the string afterwards.
 */
package com.quasavio.kanaha.datacentermodel;

/**
 * SNMP community credentials.
 */
public class SNMPCredentials extends UserCredentials
{
    private String community;

    public SNMPCredentials(int id, String searchKey, String community, int protocolEndPointId)
    {
        super(id, searchKey, protocolEndPointId, CredentialsType.SNMP.getId());
        this.community = community;
    }

    public String getCommunity()
    {
        return community;
    }

    public void setCommunity(String community)
    {
        this.community = community;
    }
}
