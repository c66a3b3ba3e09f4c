/*
 * Serializable bean for a network interface. It extends DcmObject with an address, the NIC and
 * subnetwork it uses, the owning system, and managed and failed flags. It can be built empty and
 * filled through setters, or filled in one step by the full constructor.
 */
package com.quasavio.kanaha.datacentermodel;

/**
 * A network interface: an IP address of a NIC on a subnetwork.
 */
public class NetworkInterface extends DcmObject
{
    private boolean failed;

    private String ipaddress;
    /**
     * nicId and subnetworkId are Integer, so an interface with no NIC or no subnetwork holds null;
     * systemId is an int and always has a value.
     */
    private Integer nicId;
    private int systemId;
    private boolean managed;
    private Integer subnetworkId;

    public NetworkInterface()
    {
    }

    /**
     * The argument order differs from the field order: managed comes before failed, and systemId
     * comes before nicId and subnetworkId.
     */
    public NetworkInterface(int id, String name, boolean managed, boolean failed, String ipaddress, int systemId,
        Integer nicId, Integer subnetworkId)
    {
        // id and name are private to DcmObject, so they go through its setters; objectTypeId,
        // deviceModelId and lockedUntil stay at their defaults.
        setId(id);
        setName(name);
        this.managed = managed;
        this.failed = failed;
        this.ipaddress = ipaddress;
        this.systemId = systemId;
        this.nicId = nicId;
        this.subnetworkId = subnetworkId;
    }

    public String getIpaddress()
    {
        return ipaddress;
    }

    public void setIpaddress(String ipaddress)
    {
        this.ipaddress = ipaddress;
    }

    public Integer getNicId()
    {
        return nicId;
    }

    public void setNicId(Integer nicId)
    {
        this.nicId = nicId;
    }

    public boolean isFailed()
    {
        return failed;
    }

    public void setFailed(boolean failed)
    {
        this.failed = failed;
    }

    /**
     * Returns the id of the system (server, router, ...) that the interface belongs to.
     */
    public int getSystemId()
    {
        return systemId;
    }

    public void setSystemId(int systemId)
    {
        this.systemId = systemId;
    }

    public boolean isManaged()
    {
        return managed;
    }

    public void setManaged(boolean managed)
    {
        this.managed = managed;
    }

    public Integer getSubnetworkId()
    {
        return subnetworkId;
    }

    public void setSubnetworkId(Integer subnetworkId)
    {
        this.subnetworkId = subnetworkId;
    }
}
