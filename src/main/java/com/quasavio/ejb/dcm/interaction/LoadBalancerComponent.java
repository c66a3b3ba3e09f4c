/*
 * Remote interface of the load balancer bean: the Integer methods manage virtual IPs, servers and
 * real IPs on a load balancer given by id, and the six post methods take a request id.
 */
package com.quasavio.ejb.dcm.interaction;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/**
 * Remote interface of LoadBalancerComponentBean.
 */
public interface LoadBalancerComponent extends EJBObject
{
    public void postCreateVirtualIP(int requestId) throws DcmInteractionException, RemoteException;

    public void postRemoveVirtualIP(int requestId) throws DcmInteractionException, RemoteException;

    public void postAddServer(int requestId) throws DcmInteractionException, RemoteException;

    public void postRemoveServer(int requestId) throws DcmInteractionException, RemoteException;

    public void postAddRealIPToVirtualIP(int requestId) throws DcmInteractionException, RemoteException;

    public void postRemoveRealIPFromVirtualIP(int requestId) throws DcmInteractionException, RemoteException;

    /**
     * weight is a double and maxConnections an int; all numeric parameters are primitive, so a
     * reflective caller must pass non-null wrappers.
     */
    public Integer addServer(int loadBalancerId, int serverId, int destinationVIPId, int port, String protocol, double weight,
        int maxConnections) throws DcmInteractionException, RemoteException;

    public Integer removeServer(int loadBalancerId, int serverId, int sourceVIPId) throws DcmInteractionException, RemoteException;

    /**
     * Takes the same port, protocol, weight and connection limit as addServer, but a network
     * interface id instead of a server id.
     */
    public Integer addRealIPToVirtualIP(int loadBalancerId, int networkInterfaceId, int port, String protocol, double weight,
        int maxConnections, int destinationVIPId) throws DcmInteractionException, RemoteException;

    public Integer removeRealIPFromVirtualIP(int loadBalancerId, int realIPId) throws DcmInteractionException, RemoteException;

    /**
     * clusterId is the only boxed parameter and may be null; inbound TCP ports are given by a
     * first and a last value, the outbound port by one value.
     */
    public Integer createVirtualIP(int loadBalancerId, Integer clusterId, String virtualIpName, String virtualIpAddress,
        int inTcpPortFirst, int inTcpPortLast, int outTcpPort, String balancingAlgorithm) throws DcmInteractionException, RemoteException;

    public Integer removeVirtualIP(int loadBalancerId, int vipId) throws DcmInteractionException, RemoteException;
}
