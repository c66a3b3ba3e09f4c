package com.quasavio.kanaha.datacentermodel;

import java.io.Serializable;

/**
 * A DCM object that can fail: its dcm_object.failed is 'Y' or 'N' (NULL for other objects).
 */
public class Failable implements Serializable
{
    private int id;
    private boolean failed;

    public int getId()
    {
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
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
