package com.quasavio.kanaha.datacentermodel;

import java.io.Serializable;

/**
 * A range of addresses of a subnetwork kept out of allocation, both ends included.
 */
public class IpaddressRange implements Serializable
{
    private String fromAddress;
    private String toAddress;

    public IpaddressRange(String fromAddress, String toAddress)
    {
        this.fromAddress = fromAddress;
        this.toAddress = toAddress;
    }

    public String getFromAddress()
    {
        return fromAddress;
    }

    public String getToAddress()
    {
        return toAddress;
    }
}
