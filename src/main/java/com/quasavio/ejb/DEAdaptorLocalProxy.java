package com.quasavio.ejb;

import com.quasavio.ejb.deadaptor.DEAdaptorProxy;
import com.quasavio.ejb.resource.ObjectLock;
import com.quasavio.ejb.resource.ObjectStateException;
import com.quasavio.kanaha.util.exception.ObjectNotFoundException;

/**
 * Takes locks through DEAdaptorBean for the deployment engine, which passes its values as text.
 */
public class DEAdaptorLocalProxy
{
    /**
     * Locks an object for a request.
     *
     * @param expireTimer how long the lock holds, in milliseconds
     * @throws ObjectStateException if the object is already locked
     */
    public static ObjectLock obtainLock(String requestId, String objectId, String expireTimer)
        throws ObjectNotFoundException, ObjectStateException
    {
        return DEAdaptorProxy.obtainLock(Integer.parseInt(requestId), Integer.parseInt(objectId),
            Long.parseLong(expireTimer));
    }
}
