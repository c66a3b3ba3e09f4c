/*
 * Local view of three RecommendationsBean operations without RemoteException. RecommendationsProxy
 * implements it.
 */
package com.quasavio.ejb.recommendations;

import com.quasavio.kanaha.util.exception.ObjectNotFoundException;

/**
 * The calls that other components make on RecommendationsBean.
 */
public interface IRecommendationsProxy
{
    public void recommendationDeployed(int recommendationId, boolean successful);

    public void removeFailedServer(int clusterId, int serverId, String description) throws ObjectNotFoundException;

    public void addRepairedServer(int clusterId, int serverId, String description) throws ObjectNotFoundException;
}
