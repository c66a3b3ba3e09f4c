/*
 * Remote interface of the device bean. Most methods act on one device id and return an Integer;
 * the two post methods take a request id and a success flag. DeviceComponentProxy forwards only
 * the post methods.
 */
package com.quasavio.ejb.dcm.interaction;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/**
 * Remote interface of DeviceComponentBean.
 */
public interface DeviceComponent extends EJBObject
{
    /**
     * success comes in as a Boolean from DeviceComponentProxy and is matched to this boolean
     * parameter through its wrapper.
     */
    public void postCreateServiceAccessPoint(int requestId, boolean success) throws DcmInteractionException, RemoteException;

    public void postRemoveServiceAccessPoint(int requestId, boolean success) throws DcmInteractionException, RemoteException;

    public Integer initialize(int deviceID) throws DcmInteractionException, RemoteException;

    public Integer hardwareReboot(int deviceID) throws DcmInteractionException, RemoteException;

    public Integer reboot(int deviceID) throws DcmInteractionException, RemoteException;

    public Integer softwareRebootSync(int deviceID) throws DcmInteractionException, RemoteException;

    public Integer softwareRebootAsync(int deviceID) throws DcmInteractionException, RemoteException;

    public Integer powerOff(int deviceID) throws DcmInteractionException, RemoteException;

    public Integer powerOn(int deviceID) throws DcmInteractionException, RemoteException;

    /**
     * Through BaseComponentProxy a null String is accepted for any text parameter here, but
     * timeoutInSeconds and deviceID need non-null Integer arguments.
     */
    public Integer executeCommand(int deviceID, String executeCommand, String workingDir, String credentialsKey,
        int timeoutInSeconds, String treatTimeoutAs) throws DcmInteractionException, RemoteException;

    public Integer getAttribute(int deviceID, String attributeName, String credentialsKey) throws DcmInteractionException, RemoteException;

    public Integer setAttribute(int deviceID, String attributeName, String attributeValue, String attributeType,
        String credentialsKey) throws DcmInteractionException, RemoteException;

    public Integer ping(int deviceID, String ipAddress, int timeout, String credentialsKey) throws DcmInteractionException, RemoteException;

    /**
     * Takes two device ids, each with its own path and file name, and separate credential keys for
     * the two sides.
     */
    public Integer copyFile(int srcDeviceID, String srcPath, String srcFile, int destDeviceID, String destPath,
        String destFile, String clientCredentialsKey, String hostCredentialsKey, int timeoutInSeconds) throws DcmInteractionException, RemoteException;

    /**
     * defaultCredentialsID is the only boxed parameter, so it alone may be null; every other
     * numeric or boolean parameter is primitive and needs a non-null argument when called
     * reflectively.
     */
    public Integer createServiceAccessPoint(int deviceID, String name, int protocolTypeID, int appProtocolID,
        boolean usesAuthentication, int portNumber, String domain, String context, String otherTypeDescription,
        Integer defaultCredentialsID, boolean isHost) throws DcmInteractionException, RemoteException;

    /**
     * Takes the access point id as sapID besides the device id.
     */
    public Integer removeServiceAccessPoint(int deviceID, int sapID) throws DcmInteractionException, RemoteException;
}
