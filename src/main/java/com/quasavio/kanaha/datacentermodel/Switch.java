package com.quasavio.kanaha.datacentermodel;

/**
 * A switch of the data center model; it belongs to a switch fabric.
 */
public class Switch extends DcmObject
{
    private boolean failed;

    private int switchFabricId;

    public int getSwitchFabricId()
    {
        return switchFabricId;
    }

    public void setSwitchFabricId(int switchFabricId)
    {
        this.switchFabricId = switchFabricId;
    }

    public boolean isFailed()
    {
        return failed;
    }

    public void setFailed(boolean failed)
    {
        this.failed = failed;
    }
}
