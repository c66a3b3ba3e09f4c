package com.quasavio.kanaha.datacentermodel;

import java.io.Serializable;

/**
 * A software patch: a software product that can be applied to installed software. Its id is the
 * id of that product.
 */
public class SoftwarePatch implements Serializable
{
    private int id;

    public SoftwarePatch(int id)
    {
        this.id = id;
    }
}
