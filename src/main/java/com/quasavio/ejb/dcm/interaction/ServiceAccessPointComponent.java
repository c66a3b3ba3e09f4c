/*
 * Declares remote operations on a service access point: running commands, reading and writing
 * attributes, pinging, copying files, and creating, replacing or removing RSA, password and SNMP
 * credentials. One group of post-methods takes a requestId and a success flag and returns nothing;
 * every other method returns an Integer. The access point is named by an int id, and the
 * command-style calls choose their credentials by a String credentialsKey.
 */
package com.quasavio.ejb.dcm.interaction;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/**
 * Remote interface of ServiceAccessPointComponentBean.
 */
public interface ServiceAccessPointComponent extends EJBObject
{
    public void postCreateRSACredentials(int requestId, boolean success) throws DcmInteractionException, RemoteException;

    public void postReplaceRSACredentials(int requestId, boolean success) throws DcmInteractionException, RemoteException;

    /**
     * A single postRemoveCredentials covers removal of every kind, while create and replace have a
     * separate post-method for each credential kind.
     */
    public void postRemoveCredentials(int requestId, boolean success) throws DcmInteractionException, RemoteException;

    public void postCreatePasswordCredentials(int requestId, boolean success) throws DcmInteractionException, RemoteException;

    public void postReplacePasswordCredentials(int requestId, boolean success) throws DcmInteractionException, RemoteException;

    public void postCreateSNMPCredentials(int requestId, boolean success) throws DcmInteractionException, RemoteException;

    public void postReplaceSNMPCredentials(int requestId, boolean success) throws DcmInteractionException, RemoteException;

    /**
     * treatTimeoutAs is a free-form String, so the signature puts no limit on its values;
     * timeoutInSeconds is a whole number of seconds.
     */
    public Integer executeCommand(int sapId, String executeCommand, String workingDir, String credentialsKey,
        int timeoutInSeconds, String treatTimeoutAs) throws DcmInteractionException, RemoteException;

    public Integer getAttribute(int sapId, String attributeName, String credentialsKey) throws DcmInteractionException, RemoteException;

    /**
     * attributeValue and attributeType are both Strings, so typed values cross the remote boundary
     * as text together with their type name.
     */
    public Integer setAttribute(int sapId, String attributeName, String attributeValue, String attributeType,
        String credentialsKey) throws DcmInteractionException, RemoteException;

    /**
     * The timeout here is a bare int with no unit in its name, unlike executeCommand's
     * timeoutInSeconds.
     */
    public Integer pingIPAddress(int sapId, String ipAddress, int timeout, String credentialsKey) throws DcmInteractionException, RemoteException;

    /**
     * Two access points take part, each with its own credentials key: copyHostSapId with
     * copyCredentialsKey and executeHostSapId with executeCredentialsKey. Source and destination
     * are each given as a path plus a name, and clientIsSource is a flag passed alongside them.
     */
    public Integer copyFile(int copyHostSapId, String copyCredentialsKey, int executeHostSapId,
        String executeCredentialsKey, String sourcePath, String sourceName, String destinationPath,
        String destinationName, boolean clientIsSource, int timeoutInSeconds) throws DcmInteractionException, RemoteException;

    /**
     * Create takes only the access point id; replace and remove also take a credentialsID naming
     * the existing entry. areDefaultCredentials is passed on create and replace for all three
     * kinds.
     */
    public Integer createRSACredentials(int serviceAccessPointID, String userName, String searchKey,
        String passPhrase, String publicKey, String privateKey, boolean areDefaultCredentials) throws DcmInteractionException, RemoteException;

    public Integer replaceRSACredentials(int serviceAccessPointID, int credentialsID, String userName,
        String searchKey, String passPhrase, String publicKey, String privateKey, boolean areDefaultCredentials)
        throws DcmInteractionException, RemoteException;

    public Integer removeRSACredentials(int serviceAccessPointID, int credentialsID) throws DcmInteractionException, RemoteException;

    public Integer createPasswordCredentials(int serviceAccessPointID, String userName, String searchKey,
        String password, String enablePassword, String keyFingerPrint, boolean areDefaultCredentials) throws DcmInteractionException, RemoteException;

    public Integer replacePasswordCredentials(int serviceAccessPointID, int credentialsID, String userName,
        String searchKey, String password, String enablePassword, String keyFingerPrint,
        boolean areDefaultCredentials) throws DcmInteractionException, RemoteException;

    public Integer removePasswordCredentials(int serviceAccessPointID, int credentialsID) throws DcmInteractionException, RemoteException;

    /**
     * SNMP credentials carry a community string instead of a user name and secret.
     */
    public Integer createSNMPCredentials(int serviceAccessPointID, String community, String searchKey,
        boolean areDefaultCredentials) throws DcmInteractionException, RemoteException;

    public Integer replaceSNMPCredentials(int serviceAccessPointID, int credentialsID, String community,
        String searchKey, boolean areDefaultCredentials) throws DcmInteractionException, RemoteException;

    public Integer removeSNMPCredentials(int serviceAccessPointID, int credentialsID) throws DcmInteractionException, RemoteException;
}
