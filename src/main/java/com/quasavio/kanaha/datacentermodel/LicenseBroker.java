package com.quasavio.kanaha.datacentermodel;

import java.io.Serializable;

/**
 * A licence broker: its pool and, in its JNDI-name column, the class name of its proxy.
 */
public class LicenseBroker implements Serializable
{
    private int brokerId;
    private Integer licensePoolId;
    private String jndiName;

    public int getBrokerId()
    {
        return brokerId;
    }

    public void setBrokerId(int brokerId)
    {
        this.brokerId = brokerId;
    }

    public Integer getLicensePoolId()
    {
        return licensePoolId;
    }

    public void setLicensePoolId(Integer licensePoolId)
    {
        this.licensePoolId = licensePoolId;
    }

    public String getJndiName()
    {
        return jndiName;
    }

    public void setJndiName(String jndiName)
    {
        this.jndiName = jndiName;
    }
}
