/*
 * Serializable link pairing a licence allocation id with a licence key id; both are plain ints set
 * through setters, so an unset side reads as 0.
 */
package com.quasavio.kanaha.datacentermodel;

import java.io.Serializable;

/**
 * A licence key taken by a licence allocation.
 */
public class LicenseKeyAllocation implements Serializable
{
    private int licenseAllocationId;
    private int licenseKeyId;

    public int getLicenseAllocationId()
    {
        return licenseAllocationId;
    }

    public void setLicenseAllocationId(int licenseAllocationId)
    {
        this.licenseAllocationId = licenseAllocationId;
    }

    public int getLicenseKeyId()
    {
        return licenseKeyId;
    }

    public void setLicenseKeyId(int licenseKeyId)
    {
        this.licenseKeyId = licenseKeyId;
    }
}
