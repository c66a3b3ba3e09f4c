package com.quasavio.kanaha.datacentermodel;

import java.io.Serializable;

/**
 * The protocol end point that a managed system uses by default for one type of operation.
 */
public class DefaultProtocolEndPoint implements Serializable
{
    private int managedSystemId;
    private int operationTypeId;
    private int protocolEndPointId;

    public DefaultProtocolEndPoint(int managedSystemId, int operationTypeId, int protocolEndPointId)
    {
        this.managedSystemId = managedSystemId;
        this.operationTypeId = operationTypeId;
        this.protocolEndPointId = protocolEndPointId;
    }

    public int getManagedSystemId()
    {
        return managedSystemId;
    }

    public int getOperationTypeId()
    {
        return operationTypeId;
    }

    public int getProtocolEndPointId()
    {
        return protocolEndPointId;
    }
}
