/*
 * Holds one real IP row as a plain serializable value: the virtual IP it serves, the network
 * interface that receives the traffic, and the port, protocol, weight and connection limit that
 * apply to it. The id, virtualIpId and networkInterfaceId are fixed at construction. Port,
 * protocol, weight and maxcon have setters, so they can be changed in place on an existing object.
 */
package com.quasavio.kanaha.datacentermodel;

import java.io.Serializable;

/**
 * A real IP behind a virtual IP: a network interface that takes part of its traffic.
 */
public class RealIp implements Serializable
{
    private int id;
    private int virtualIpId;
    private int networkInterfaceId;
    private int port;
    private String protocol;
    private double weight;
    private int maxcon;

    /**
     * Takes all seven values at once. The class has no empty constructor, so every field starts
     * with a value the caller chose.
     */
    public RealIp(int id, int virtualIpId, int networkInterfaceId, int port, String protocol,
            double weight, int maxcon)
    {
        this.id = id;
        this.virtualIpId = virtualIpId;
        this.networkInterfaceId = networkInterfaceId;
        this.port = port;
        this.protocol = protocol;
        this.weight = weight;
        this.maxcon = maxcon;
    }

    public int getId()
    {
        return id;
    }

    public int getVirtualIpId()
    {
        return virtualIpId;
    }

    public int getNetworkInterfaceId()
    {
        return networkInterfaceId;
    }

    public int getPort()
    {
        return port;
    }

    public void setPort(int port)
    {
        this.port = port;
    }

    public String getProtocol()
    {
        return protocol;
    }

    public void setProtocol(String protocol)
    {
        this.protocol = protocol;
    }

    public double getWeight()
    {
        return weight;
    }

    public void setWeight(double weight)
    {
        this.weight = weight;
    }

    /**
     * Returns the most connections the real IP takes at a time.
     */
    public int getMaxcon()
    {
        return maxcon;
    }

    public void setMaxcon(int maxcon)
    {
        this.maxcon = maxcon;
    }
}
