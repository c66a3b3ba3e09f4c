/*
 * Remote interface for working with recommendations: processing batches, deploying servers to a
 * cluster or undeploying one, approving or declining a recommendation, and reporting failed or
 * repaired servers and finished deployments. Every method declares RemoteException. The
 * application exceptions show the rules a call can break: an unknown object, a disallowed
 * operating mode, too few resources, or a recommendation that is no longer open.
 */
package com.quasavio.ejb.recommendations;

import com.quasavio.ejb.operatingmode.InvalidOperationsModeException;
import com.quasavio.ejb.resource.InsufficientResourcesException;
import com.quasavio.kanaha.util.exception.ObjectNotFoundException;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/**
 * Remote interface of RecommendationsBean.
 */
public interface Recommendations extends EJBObject
{
    public void processRecommendations(int[] clusters, int[] deltas, String[] reasons) throws RemoteException;

    /**
     * Can fail on the cluster's operating mode (InvalidOperationsModeException) or on a lack of
     * free resources (InsufficientResourcesException).
     */
    public void deploy(int clusterId, int numberOfServers, String approvedBy, String description)
        throws ObjectNotFoundException, InvalidOperationsModeException, InsufficientResourcesException, RemoteException;

    /**
     * serverId is a boxed Integer, so the caller can pass null.
     */
    public void undeploySpecificServer(int clusterId, Integer serverId, String approvedBy, String description)
        throws ObjectNotFoundException, InvalidOperationsModeException, RemoteException;

    /**
     * This method and approveRecommendation both throw ObsoleteRecommendationException once a
     * recommendation is no longer open for approval or decline.
     */
    public void declineRecommendation(int recommendationId, String approvedBy, String description)
        throws ObjectNotFoundException, ObsoleteRecommendationException, RemoteException;

    public void approveRecommendation(int recommendationId, String approvedBy, String description)
        throws ObjectNotFoundException, ObsoleteRecommendationException, RemoteException;

    public void removeFailedServer(int clusterId, int serverId, String description) throws ObjectNotFoundException, RemoteException;

    public void addRepairedServer(int clusterId, int serverId, String description) throws ObjectNotFoundException, RemoteException;

    /**
     * Declares only RemoteException, so reporting a deployment result raises no application
     * exception.
     */
    public void recommendationDeployed(int recommendationId, boolean successful) throws RemoteException;
}
