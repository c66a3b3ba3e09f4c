package com.quasavio.ejb.recommendations;

/**
 * Told over JMS when the deployment of a recommendation starts and when it ends.
 */
public interface RecommendationChangeListener
{
    public void deploymentStarted(int recommendationId);

    public void deploymentFinished(int recommendationId, int recommendationTypeId, int clusterId, boolean successful);
}
