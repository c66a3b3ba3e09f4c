/*
 * Serializable record of one licence allocation. The constructor sets only the pool, the start
 * time and the broker. The allocation id, end time, product and managed system are filled in later
 * through setters, so a freshly built object has id 0 and nulls elsewhere until the caller sets
 * them.
 */
package com.quasavio.kanaha.datacentermodel;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * The licences of a product on a managed system, taken from a pool by a broker; open while
 * its end time is null.
 */
public class LicenseAllocation implements Serializable
{
    /**
     * Declared as an int, so it reads 0 until setLicenseAllocationId is called.
     */
    private int licenseAllocationId;
    private Integer licensePoolId;
    private Timestamp startDateTime;
    /**
     * setEndDateTime closes the allocation, and passing null through it makes this object read as
     * open again.
     */
    private Timestamp endDateTime;
    private Integer brokerId;
    /**
     * productId and managedSystemId are Integer, so either can stay null until the allocation is
     * tied to a product and a system.
     */
    private Integer productId;
    private Integer managedSystemId;

    public LicenseAllocation(Integer licensePoolId, Timestamp startDateTime, Integer brokerId)
    {
        this.licensePoolId = licensePoolId;
        this.startDateTime = startDateTime;
        this.brokerId = brokerId;
    }

    public int getLicenseAllocationId()
    {
        return licenseAllocationId;
    }

    public void setLicenseAllocationId(int licenseAllocationId)
    {
        this.licenseAllocationId = licenseAllocationId;
    }

    public Integer getLicensePoolId()
    {
        return licensePoolId;
    }

    public Timestamp getStartDateTime()
    {
        return startDateTime;
    }

    public Timestamp getEndDateTime()
    {
        return endDateTime;
    }

    public void setEndDateTime(Timestamp endDateTime)
    {
        this.endDateTime = endDateTime;
    }

    public Integer getBrokerId()
    {
        return brokerId;
    }

    public Integer getProductId()
    {
        return productId;
    }

    public void setProductId(Integer productId)
    {
        this.productId = productId;
    }

    public Integer getManagedSystemId()
    {
        return managedSystemId;
    }

    public void setManagedSystemId(Integer managedSystemId)
    {
        this.managedSystemId = managedSystemId;
    }
}
