package com.quasavio.kanaha.datacentermodel;

import java.io.Serializable;

/**
 * The assignment of an access control list to a network interface of a firewall, with its type and
 * whether it is enabled.
 */
public class AclNetworkInterface implements Serializable
{
    private int aclId;
    private int networkInterfaceId;
    private int type;
    private boolean enabled;

    public AclNetworkInterface(int aclId, int networkInterfaceId, int type, boolean enabled)
    {
        this.aclId = aclId;
        this.networkInterfaceId = networkInterfaceId;
        this.type = type;
        this.enabled = enabled;
    }

    public int getAclId()
    {
        return aclId;
    }

    public int getNetworkInterfaceId()
    {
        return networkInterfaceId;
    }

    public int getType()
    {
        return type;
    }

    public boolean isEnabled()
    {
        return enabled;
    }
}
