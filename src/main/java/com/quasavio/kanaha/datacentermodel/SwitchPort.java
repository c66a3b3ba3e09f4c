package com.quasavio.kanaha.datacentermodel;

import java.io.Serializable;

/**
 * A port of a switch, found by its module and number; it carries the VLAN it is in and whether it
 * is turned on.
 */
public class SwitchPort implements Serializable
{
    private int id;
    private Integer vlanId;
    private boolean enabled;

    public int getId()
    {
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public Integer getVlanId()
    {
        return vlanId;
    }

    public void setVlanId(Integer vlanId)
    {
        this.vlanId = vlanId;
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }
}
