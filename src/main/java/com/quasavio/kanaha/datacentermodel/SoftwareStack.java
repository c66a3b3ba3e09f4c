package com.quasavio.kanaha.datacentermodel;

/**
 * A SoftwareStack of the data center model: an ordered list of products and child stacks.
 */
public class SoftwareStack extends DcmObject
{
    private int stackTypeId;
    private boolean imageStack;

    public SoftwareStack()
    {
    }

    public SoftwareStack(int id, String name, int stackTypeId, boolean imageStack)
    {
        setId(id);
        setName(name);
        this.stackTypeId = stackTypeId;
        this.imageStack = imageStack;
    }

    public int getStackTypeId()
    {
        return stackTypeId;
    }

    /**
     * Tells whether the stack is the image of a device, with the device's service access points.
     */
    public boolean isImageStack()
    {
        return imageStack;
    }

    public int getStackId()
    {
        return getId();
    }

    private Integer bootServerId;

    /**
     * Returns the boot server the stack's image was uploaded to, or null.
     */
    public Integer getBootServerId()
    {
        return bootServerId;
    }

    public void setBootServerId(Integer bootServerId)
    {
        this.bootServerId = bootServerId;
    }
}
