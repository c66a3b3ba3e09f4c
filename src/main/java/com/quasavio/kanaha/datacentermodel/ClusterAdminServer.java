package com.quasavio.kanaha.datacentermodel;

/**
 * A ClusterAdminServer of the data center model: the server that administers clusters.
 */
public class ClusterAdminServer extends DcmObject
{
    private boolean failed;

    public boolean isFailed()
    {
        return failed;
    }

    public void setFailed(boolean failed)
    {
        this.failed = failed;
    }
}
