/*
 * Local view of the software stack calls; postInstall and postUninstall are each overloaded.
 */
package com.quasavio.ejb.dcm.interaction;

/**
 * Calls SoftwareStackComponentBean.
 */
public interface ISoftwareStackComponentProxy
{
    public void postInstall(int requestId) throws DcmInteractionException;

    public void postUninstall(int requestId) throws DcmInteractionException;

    public Integer install(int softwareStackId, int deviceId) throws DcmInteractionException;

    public Integer uninstall(int softwareStackId, int deviceId) throws DcmInteractionException;

    /**
     * Differs from postInstall(int) only by having two parameters, so a call resolving by name and
     * argument count tells the two apart.
     */
    public void postInstall(int softwareStackId, int deviceId) throws DcmInteractionException;

    public void postUninstall(int softwareStackId, int deviceId) throws DcmInteractionException;
}
