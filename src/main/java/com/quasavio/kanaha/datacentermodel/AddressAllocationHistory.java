/*
 * Holds one address-allocation record as a plain serializable value: the constructor sets all five
 * fields and the class offers only getters, so a record does not change after it is built.
 */
package com.quasavio.kanaha.datacentermodel;

import java.io.Serializable;
import java.util.Date;

/**
 * The last address of a subnetwork given to a NIC. A null blockedUntil marks a static
 * assignment.
 */
public class AddressAllocationHistory implements Serializable
{
    private int subnetworkId;
    private int nicId;
    private String ipaddress;
    private Date blockedUntil;
    private Date lastUsed;

    /**
     * Arguments go straight into the fields without checks, and the Date objects are kept as
     * passed, not copied.
     */
    public AddressAllocationHistory(int subnetworkId, int nicId, String ipaddress, Date blockedUntil, Date lastUsed)
    {
        this.subnetworkId = subnetworkId;
        this.nicId = nicId;
        this.ipaddress = ipaddress;
        this.blockedUntil = blockedUntil;
        this.lastUsed = lastUsed;
    }

    public int getSubnetworkId()
    {
        return subnetworkId;
    }

    public int getNicId()
    {
        return nicId;
    }

    public String getIpaddress()
    {
        return ipaddress;
    }

    public Date getBlockedUntil()
    {
        return blockedUntil;
    }

    public Date getLastUsed()
    {
        return lastUsed;
    }
}
