/*
 * Forwards each of the six software-stack operations to the remote bean by name through the
 * inherited call helper, boxing int arguments into an Object array. install and uninstall cast
 * call's result to Integer, and a null result passes through the cast unchanged.
 */
package com.quasavio.ejb.dcm.interaction;

/**
 * Calls SoftwareStackComponentBean through its home.
 */
public class SoftwareStackComponentProxy extends BaseComponentProxy implements ISoftwareStackComponentProxy
{
    public SoftwareStackComponentProxy()
    {
        super(SoftwareStackComponentHome.class);
    }

    public void postInstall(int requestId) throws DcmInteractionException
    {
        call("postInstall", new Object[] {new Integer(requestId)});
    }

    public void postUninstall(int requestId) throws DcmInteractionException
    {
        call("postUninstall", new Object[] {new Integer(requestId)});
    }

    public Integer install(int softwareStackId, int deviceId) throws DcmInteractionException
    {
        return (Integer) call("install", new Object[] {new Integer(softwareStackId), new Integer(deviceId)});
    }

    public Integer uninstall(int softwareStackId, int deviceId) throws DcmInteractionException
    {
        return (Integer) call("uninstall", new Object[] {new Integer(softwareStackId), new Integer(deviceId)});
    }

    public void postInstall(int softwareStackId, int deviceId) throws DcmInteractionException
    {
        // The name passed is the same as for the single-argument postInstall, so the two overloads
        // differ only in the number of elements in the array handed to call.
        call("postInstall", new Object[] {new Integer(softwareStackId), new Integer(deviceId)});
    }

    public void postUninstall(int softwareStackId, int deviceId) throws DcmInteractionException
    {
        call("postUninstall", new Object[] {new Integer(softwareStackId), new Integer(deviceId)});
    }
}
