/*
 * Carries one recommendation row as a serializable value. Id, cluster, type, server, server count,
 * mode, creation time and description are set only by the constructor. Status, approval time,
 * completion time and approver have setters, and these are the only fields that can change after
 * construction.
 */
package com.quasavio.kanaha.datacentermodel;

import java.io.Serializable;
import java.util.Date;

/**
 * A recommendation to change the servers of a cluster. Types: 0 additional capacity, 1 reduce
 * capacity, 2 add repaired server, 3 remove failed server. Status: 0 pending, 1 pending
 * deployment, 2 deployed, 3 failed/closed, 4 obsolete, 5 canceled.
 */
public class Recommendation implements Serializable
{
    private int id;
    private int clusterId;
    private int recommendationTypeId;
    /**
     * Boxed so it can hold null when the recommendation names no single server.
     */
    private Integer serverId;
    private int numberOfServers;
    /**
     * Holds one of the status codes listed on the class. setStatus does not check the value, so
     * any int is accepted.
     */
    private int status;
    private int mode;
    private Date creationTime;
    /**
     * Approval and completion times may be null until their setters are called. The constructor
     * and setters store the Date references they are given. The getters hand back those same
     * references, so changing a returned Date changes this object too.
     */
    private Date approvalTime;
    private Date completionTime;
    private String approvedBy;
    private String description;

    public Recommendation(int id, int clusterId, int recommendationTypeId, Integer serverId, int numberOfServers,
        int status, int mode, Date creationTime, Date approvalTime, Date completionTime, String approvedBy,
        String description)
    {
        this.id = id;
        this.clusterId = clusterId;
        this.recommendationTypeId = recommendationTypeId;
        this.serverId = serverId;
        this.numberOfServers = numberOfServers;
        this.status = status;
        this.mode = mode;
        this.creationTime = creationTime;
        this.approvalTime = approvalTime;
        this.completionTime = completionTime;
        this.approvedBy = approvedBy;
        this.description = description;
    }

    public int getId()
    {
        return id;
    }

    public int getClusterId()
    {
        return clusterId;
    }

    public int getRecommendationTypeId()
    {
        return recommendationTypeId;
    }

    public Integer getServerId()
    {
        return serverId;
    }

    public int getNumberOfServers()
    {
        return numberOfServers;
    }

    public int getStatus()
    {
        return status;
    }

    public void setStatus(int status)
    {
        this.status = status;
    }

    public int getMode()
    {
        return mode;
    }

    public Date getCreationTime()
    {
        return creationTime;
    }

    public void setApprovalTime(Date approvalTime)
    {
        this.approvalTime = approvalTime;
    }

    public void setCompletionTime(Date completionTime)
    {
        this.completionTime = completionTime;
    }

    public void setApprovedBy(String approvedBy)
    {
        this.approvedBy = approvedBy;
    }

    public Date getApprovalTime()
    {
        return approvalTime;
    }

    public Date getCompletionTime()
    {
        return completionTime;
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
