package com.quasavio.kanaha.datacentermodel;

/**
 * A licence key of a licence pool; in use while it is allocated.
 */
public class LicenseKey extends DcmObject
{
    private Integer licensePoolId;
    private boolean inUse;

    public Integer getLicensePoolId()
    {
        return licensePoolId;
    }

    public void setLicensePoolId(Integer licensePoolId)
    {
        this.licensePoolId = licensePoolId;
    }

    public boolean isInUse()
    {
        return inUse;
    }

    public void setInUse(boolean inUse)
    {
        this.inUse = inUse;
    }
}
