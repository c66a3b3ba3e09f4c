/*
 * Holds one request row as a serializable value. Its fields are all boxed, so any of them, ids
 * included, can be null. Only successful, endTime and serverId have setters; the rest are fixed
 * when the object is built. Ending a request therefore means setting the outcome and the end time
 * on the same instance.
 */
package com.quasavio.kanaha.datacentermodel;

import java.io.Serializable;
import java.util.Date;

/**
 * A deployment request made for a recommendation, or for a lock the DE adaptor took for a request
 * that did not come from a recommendation. successful stays null until the request ends.
 */
public class RecommendationRequest implements Serializable
{
    private Integer recommendationId;
    private Integer requestId;
    private Boolean successful;
    private Date startTime;
    /**
     * Keeps the value from the constructor until setEndTime replaces it. Together with successful,
     * it marks when and how the request ended.
     */
    private Date endTime;
    private Integer clusterId;
    private Integer poolId;
    private Integer serverId;
    private String approvedBy;
    private String description;

    public RecommendationRequest(Integer recommendationId, Integer requestId, Boolean successful, Date startTime,
        Date endTime, Integer clusterId, Integer poolId, Integer serverId, String approvedBy, String description)
    {
        this.recommendationId = recommendationId;
        this.requestId = requestId;
        this.successful = successful;
        this.startTime = startTime;
        this.endTime = endTime;
        this.clusterId = clusterId;
        this.poolId = poolId;
        this.serverId = serverId;
        this.approvedBy = approvedBy;
        this.description = description;
    }

    public Integer getRecommendationId()
    {
        return recommendationId;
    }

    public Integer getRequestId()
    {
        return requestId;
    }

    /**
     * Returns the Boolean itself. A caller that unboxes it into a boolean gets a
     * NullPointerException while the value is still null.
     */
    public Boolean isSuccessful()
    {
        return successful;
    }

    public void setSuccessful(Boolean successful)
    {
        this.successful = successful;
    }

    public Date getStartTime()
    {
        return startTime;
    }

    public Date getEndTime()
    {
        return endTime;
    }

    public void setEndTime(Date endTime)
    {
        this.endTime = endTime;
    }

    public Integer getClusterId()
    {
        return clusterId;
    }

    public Integer getPoolId()
    {
        return poolId;
    }

    public Integer getServerId()
    {
        return serverId;
    }

    public void setServerId(Integer serverId)
    {
        this.serverId = serverId;
    }

    public String getApprovedBy()
    {
        return approvedBy;
    }

    public String getDescription()
    {
        return description;
    }
}
