/*
 * Lists the DEAdaptor server operations that DEAdaptorProxy offers through an instance. They are
 * declared without RemoteException because the proxy converts transport failures to EJBException.
 */
package com.quasavio.ejb.deadaptor;

import com.quasavio.ejb.resource.ObjectStateException;
import com.quasavio.kanaha.util.exception.ObjectNotFoundException;

/**
 * Calls DEAdaptorBean.
 */
public interface IDEAdaptorProxy
{
    public void addServer(int requestId, int clusterId, int serverId) throws ObjectNotFoundException, ObjectStateException;

    public void removeServer(int requestId, int serverId) throws ObjectNotFoundException;

    public void releaseServer(int requestId, int serverId) throws ObjectNotFoundException, ObjectStateException;
}
