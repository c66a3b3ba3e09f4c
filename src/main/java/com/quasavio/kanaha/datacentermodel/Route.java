package com.quasavio.kanaha.datacentermodel;

import java.io.Serializable;

/**
 * A route of a network interface: traffic to a subnetwork goes through a gateway. A route with
 * no subnetwork is the interface's default route.
 */
public class Route implements Serializable
{
    private int id;
    private int networkInterfaceId;
    private Integer subnetId;
    private String gateway;

    public Route(int id, int networkInterfaceId, Integer subnetId, String gateway)
    {
        this.id = id;
        this.networkInterfaceId = networkInterfaceId;
        this.subnetId = subnetId;
        this.gateway = gateway;
    }

    public int getId()
    {
        return id;
    }

    public int getNetworkInterfaceId()
    {
        return networkInterfaceId;
    }

    public Integer getSubnetId()
    {
        return subnetId;
    }

    public String getGateway()
    {
        return gateway;
    }

    public void setGateway(String gateway)
    {
        this.gateway = gateway;
    }
}
