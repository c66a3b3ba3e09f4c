package com.quasavio.kanaha.datacentermodel;

import java.io.Serializable;

/**
 * A routing entry of a group (cluster or spare pool): its servers on a subnetwork go through a
 * gateway.
 */
public class RoutingInfo implements Serializable
{
    private String gateway;
    private Integer subnetId;

    public String getGateway()
    {
        return gateway;
    }

    public void setGateway(String gateway)
    {
        this.gateway = gateway;
    }

    public Integer getSubnetId()
    {
        return subnetId;
    }

    public void setSubnetId(Integer subnetId)
    {
        this.subnetId = subnetId;
    }
}
