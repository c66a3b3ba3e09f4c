/*
 * Forwards cluster calls to ClusterComponentBean through BaseComponentProxy.call, boxing each
 * primitive argument and casting each Integer result; every call creates and removes its own bean.
 */
package com.quasavio.ejb.dcm.interaction;

/**
 * Calls ClusterComponentBean through its home.
 */
public class ClusterComponentProxy extends BaseComponentProxy implements IClusterComponentProxy
{
    public ClusterComponentProxy()
    {
        super(ClusterComponentHome.class);
    }

    public void postAddServer(int requestId) throws DcmInteractionException
    {
        call("postAddServer", new Object[] {new Integer(requestId)});
    }

    public void postRemoveServer(int requestId) throws DcmInteractionException
    {
        call("postRemoveServer", new Object[] {new Integer(requestId)});
    }

    public void postLiveUpgrade(int requestId) throws DcmInteractionException
    {
        call("postLiveUpgrade", new Object[] {new Integer(requestId)});
    }

    /**
     * serverId is passed on unchanged, so null reaches the bean; findMethod still matches because
     * the remote parameter is Integer too.
     */
    public Integer addServer(int clusterId, Integer serverId) throws DcmInteractionException
    {
        return (Integer) call("addServer", new Object[] {new Integer(clusterId), serverId});
    }

    public Integer removeServer(int clusterId, Integer serverId) throws DcmInteractionException
    {
        return (Integer) call("removeServer", new Object[] {new Integer(clusterId), serverId});
    }

    public Integer removeFailedServer(int clusterId, int serverId) throws DcmInteractionException
    {
        // Both ids are boxed; findMethod matches each Integer to the remote int parameter through
        // its wrapper, and reflection unboxes it on invoke.
        return (Integer) call("removeFailedServer", new Object[] {new Integer(clusterId), new Integer(serverId)});
    }

    public Integer addRepairedServer(int clusterId, int serverId) throws DcmInteractionException
    {
        return (Integer) call("addRepairedServer", new Object[] {new Integer(clusterId), new Integer(serverId)});
    }
}
