package com.quasavio.kanaha.datacentermodel;

/**
 * A SoftwareProduct of the data center model.
 */
public class SoftwareProduct extends DcmObject
{
    private Integer typeId;

    /**
     * Returns the type of the product (1 for an operating system), or null.
     */
    public Integer getTypeId()
    {
        return typeId;
    }

    public void setTypeId(Integer typeId)
    {
        this.typeId = typeId;
    }
}
