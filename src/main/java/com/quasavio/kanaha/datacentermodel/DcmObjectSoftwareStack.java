/*
 * Serializable link from one DCM object to one software stack, set once by the constructor.
 */
package com.quasavio.kanaha.datacentermodel;

import java.io.Serializable;

/**
 * The software stack assigned to a DCM object.
 */
public class DcmObjectSoftwareStack implements Serializable
{
    private int id;
    private int stackId;
    private int dcmObjectId;

    /**
     * Takes the record id first, then the stack id, then the object id; swapping two of these int
     * ids would still compile.
     */
    public DcmObjectSoftwareStack(int id, int stackId, int dcmObjectId)
    {
        this.id = id;
        this.stackId = stackId;
        this.dcmObjectId = dcmObjectId;
    }

    public int getStackId()
    {
        return stackId;
    }

    public int getDcmObjectId()
    {
        return dcmObjectId;
    }
}
