package com.quasavio.kanaha.datacentermodel;

import java.io.Serializable;

/**
 * One entry of a software stack: a product (with its licence broker, if any) or a child stack.
 */
public class SoftwareStackEntry implements Serializable
{
    private int stackId;
    private Integer productId;
    private Integer childStackId;
    private Integer brokerId;

    private int position;
    private Integer softwareStateId;

    public SoftwareStackEntry()
    {
    }

    /**
     * The entry's id is given by the DAO's insert; the id passed here is not kept.
     */
    public SoftwareStackEntry(int id, int stackId, int position, Integer productId, Integer softwareStateId,
        Integer childStackId)
    {
        this.stackId = stackId;
        this.position = position;
        this.productId = productId;
        this.softwareStateId = softwareStateId;
        this.childStackId = childStackId;
    }

    public int getPosition()
    {
        return position;
    }

    public void setPosition(int position)
    {
        this.position = position;
    }

    /**
     * Returns the state the product is to have once the stack is installed.
     */
    public Integer getExpectedState()
    {
        return softwareStateId;
    }

    public void setExpectedState(Integer softwareStateId)
    {
        this.softwareStateId = softwareStateId;
    }

    public int getStackId()
    {
        return stackId;
    }

    public void setStackId(int stackId)
    {
        this.stackId = stackId;
    }

    public Integer getProductId()
    {
        return productId;
    }

    public void setProductId(Integer productId)
    {
        this.productId = productId;
    }

    /**
     * Returns the nested stack of this entry, or null when the entry is a product.
     */
    public Integer getChildStackId()
    {
        return childStackId;
    }

    public void setChildStackId(Integer childStackId)
    {
        this.childStackId = childStackId;
    }

    /**
     * Returns the licence broker of the product, or null when it needs no licence.
     */
    public Integer getBrokerId()
    {
        return brokerId;
    }

    public void setBrokerId(Integer brokerId)
    {
        this.brokerId = brokerId;
    }
}
