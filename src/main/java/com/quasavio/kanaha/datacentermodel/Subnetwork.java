package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.util.IPAddressHelper;

/**
 * An IP subnetwork: its network address and netmask, both dotted.
 */
public class Subnetwork extends DcmObject
{
    private String ipaddress;
    private String netmask;

    public String getIpaddress()
    {
        return ipaddress;
    }

    public void setIpaddress(String ipaddress)
    {
        this.ipaddress = ipaddress;
    }

    public String getNetmask()
    {
        return netmask;
    }

    public void setNetmask(String netmask)
    {
        this.netmask = netmask;
    }

    /**
     * Returns the number of addresses of the subnetwork, its own and the last one included.
     */
    public int size()
    {
        return (int) (IPAddressHelper.getLastAddressInRange(ipaddress, netmask) - IPAddressHelper.encodeAddress(ipaddress) + 1);
    }

    public boolean isIpaddressOnSubnetwork(String address)
    {
        long mask = IPAddressHelper.encodeAddress(netmask);
        return (IPAddressHelper.encodeAddress(address) & mask) == (IPAddressHelper.encodeAddress(ipaddress) & mask);
    }

    public String toString()
    {
        return getName() + " " + ipaddress + "/" + netmask;
    }
}
