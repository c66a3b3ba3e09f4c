/*
 * Holds one VLAN row as a serializable value. Its name, number, maintenance flag, subnetwork and
 * switch fabric are all set by the constructor and have no setters, so a changed VLAN means
 * building a new object.
 */
package com.quasavio.kanaha.datacentermodel;

import java.io.Serializable;

/**
 * A VLAN of a switch fabric, known by its number within the fabric.
 */
public class Vlan implements Serializable
{
    private int id;
    private String name;
    /**
     * The number is unique only within its fabric, so identifying a VLAN by number takes both
     * vlanNumber and switchFabricId.
     */
    private int vlanNumber;
    private boolean inMaintenance;
    private int subnetworkId;
    private int switchFabricId;

    public Vlan(int id, String name, int vlanNumber, boolean inMaintenance, int subnetworkId, int switchFabricId)
    {
        this.id = id;
        this.name = name;
        this.vlanNumber = vlanNumber;
        this.inMaintenance = inMaintenance;
        this.subnetworkId = subnetworkId;
        this.switchFabricId = switchFabricId;
    }

    public String getName()
    {
        return name;
    }

    public int getVlanNumber()
    {
        return vlanNumber;
    }

    public boolean isInMaintenance()
    {
        return inMaintenance;
    }

    public int getSubnetworkId()
    {
        return subnetworkId;
    }

    public int getSwitchFabricId()
    {
        return switchFabricId;
    }
}
