package com.quasavio.kanaha.datacentermodel;

/**
 * A LoadBalancer of the data center model: it spreads the traffic of its virtual IPs over real IPs.
 */
public class LoadBalancer extends DcmObject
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
