/*
 * Serializable bean describing the rules of a licence pool: when a licence is needed (at install,
 * at start), whether the pool is unlimited, and its validity window. Every field has a plain
 * getter and setter without validation.
 */
package com.quasavio.kanaha.datacentermodel;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * A pool of licence keys, valid from its from date to its to date (either may be open).
 */
public class LicensePool implements Serializable
{
    private boolean licenseAtInstall;
    private boolean licenseAtStart;
    private boolean unlimited;
    /**
     * A null Timestamp stands for an open end of the window, and no setter checks that fromDate
     * comes before toDate.
     */
    private Timestamp fromDate;
    private Timestamp toDate;

    public boolean isLicenseAtInstall()
    {
        return licenseAtInstall;
    }

    public void setLicenseAtInstall(boolean licenseAtInstall)
    {
        this.licenseAtInstall = licenseAtInstall;
    }

    public boolean isLicenseAtStart()
    {
        return licenseAtStart;
    }

    public void setLicenseAtStart(boolean licenseAtStart)
    {
        this.licenseAtStart = licenseAtStart;
    }

    public boolean isUnlimited()
    {
        return unlimited;
    }

    public void setUnlimited(boolean unlimited)
    {
        this.unlimited = unlimited;
    }

    public Timestamp getFromDate()
    {
        return fromDate;
    }

    public void setFromDate(Timestamp fromDate)
    {
        this.fromDate = fromDate;
    }

    public Timestamp getToDate()
    {
        return toDate;
    }

    public void setToDate(Timestamp toDate)
    {
        this.toDate = toDate;
    }
}
