package com.quasavio.kanaha.datacentermodel;

import java.io.Serializable;

/**
 * A virtual IP of a load balancer: the address and ports clients reach, balanced over real IPs.
 */
public class VirtualIp implements Serializable
{
    private int id;
    private String name;
    private int loadBalancerId;
    private Integer clusterId;
    private String address;
    private int inTcpPortFirst;
    private int inTcpPortLast;
    private int defaultOutputTcpPort;
    private String balancingAlgorithm;

    public VirtualIp(int id, String name, int loadBalancerId, Integer clusterId, String address,
            int inTcpPortFirst, int inTcpPortLast, int defaultOutputTcpPort, String balancingAlgorithm)
    {
        this.id = id;
        this.name = name;
        this.loadBalancerId = loadBalancerId;
        this.clusterId = clusterId;
        this.address = address;
        this.inTcpPortFirst = inTcpPortFirst;
        this.inTcpPortLast = inTcpPortLast;
        this.defaultOutputTcpPort = defaultOutputTcpPort;
        this.balancingAlgorithm = balancingAlgorithm;
    }

    public String getName()
    {
        return name;
    }

    public int getLoadBalancerId()
    {
        return loadBalancerId;
    }

    public Integer getClusterId()
    {
        return clusterId;
    }

    public String getAddress()
    {
        return address;
    }

    public int getInTcpPortFirst()
    {
        return inTcpPortFirst;
    }

    public int getInTcpPortLast()
    {
        return inTcpPortLast;
    }

    /**
     * Returns the port on the real servers that traffic goes to when a real IP names none.
     */
    public int getDefaultOutputTcpPort()
    {
        return defaultOutputTcpPort;
    }

    public String getBalancingAlgorithm()
    {
        return balancingAlgorithm;
    }
}
