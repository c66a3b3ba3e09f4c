/*
 * Links one software product to one managed system and records the product's state there. Both ids
 * are fixed at construction. Only the state can change, through setSoftwareState. It is boxed, so
 * null is accepted both in the constructor and in the setter.
 */
package com.quasavio.kanaha.datacentermodel;

import java.io.Serializable;

/**
 * A software product on a managed system, with its state there.
 */
public class SoftwareAssociation implements Serializable
{
    private int productId;
    private int managedSystemId;
    private Integer softwareStateId;

    public SoftwareAssociation(int productId, int managedSystemId, Integer softwareStateId)
    {
        this.productId = productId;
        this.managedSystemId = managedSystemId;
        this.softwareStateId = softwareStateId;
    }

    public int getProductId()
    {
        return productId;
    }

    public int getManagedSystemId()
    {
        return managedSystemId;
    }

    public Integer getSoftwareStateId()
    {
        return softwareStateId;
    }

    public void setSoftwareState(Integer softwareStateId)
    {
        this.softwareStateId = softwareStateId;
    }
}
