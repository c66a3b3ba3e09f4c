/*
 * Remote interface for storing and finding login credentials. Generic UserCredentials are looked
 * up by service access point and key, by device, port, key, protocol type and context, by
 * credentials id, or as a Collection for a protocol endpoint. Password, SNMP and RSA credentials
 * each have the same four operations: add returning an int, update taking the full object, delete
 * by int id, and find by id. Every method declares ObjectNotFoundException and RemoteException.
 */
package com.quasavio.ejb.resource;

import com.quasavio.kanaha.datacentermodel.PasswordCredentials;
import com.quasavio.kanaha.datacentermodel.RsaCredentials;
import com.quasavio.kanaha.datacentermodel.SNMPCredentials;
import com.quasavio.kanaha.datacentermodel.UserCredentials;
import com.quasavio.kanaha.util.exception.ObjectNotFoundException;

import java.rmi.RemoteException;
import java.util.Collection;

import javax.ejb.EJBObject;

/**
 * Remote interface of CredentialsManagerBean.
 */
public interface CredentialsManager extends EJBObject
{
    public UserCredentials findCredentialsBySAPAndKey(int sapId, String key) throws ObjectNotFoundException, RemoteException;

    /**
     * Matches on five values together: device id, port, key, protocol type and context.
     */
    public UserCredentials findCredentialsByKeyAndPort(int deviceId, int port, String key, int protocolType, String context)
        throws ObjectNotFoundException, RemoteException;

    public UserCredentials findUserCredentialsById(int credentialsId) throws ObjectNotFoundException, RemoteException;

    /**
     * Returns a raw Collection, so the element type is not fixed by the signature.
     */
    public Collection findUserCredentialsByProtocolEndPoint(int protocolEndpointId) throws ObjectNotFoundException, RemoteException;

    /**
     * The add methods return an int, while the update and delete methods return nothing.
     */
    public int addPasswordCredentials(PasswordCredentials passwordCred) throws ObjectNotFoundException, RemoteException;

    public void updatePasswordCredentials(PasswordCredentials passwordCred) throws ObjectNotFoundException, RemoteException;

    public void deletePasswordCredentials(int passwordCredentialsId) throws ObjectNotFoundException, RemoteException;

    public PasswordCredentials findPasswordCredentials(int credentialsId) throws ObjectNotFoundException, RemoteException;

    public int addSNMPCredentials(SNMPCredentials snmpCred) throws ObjectNotFoundException, RemoteException;

    public void updateSNMPCredentials(SNMPCredentials snmpCred) throws ObjectNotFoundException, RemoteException;

    public void deleteSNMPCredentials(int snmpCredentialsId) throws ObjectNotFoundException, RemoteException;

    public SNMPCredentials findSNMPCredentials(int credentialsId) throws ObjectNotFoundException, RemoteException;

    public int addRsaCredentials(RsaCredentials rsaCred) throws ObjectNotFoundException, RemoteException;

    public void updateRsaCredentials(RsaCredentials rsaCred) throws ObjectNotFoundException, RemoteException;

    public void deleteRsaCredentials(int rsaCredentialsId) throws ObjectNotFoundException, RemoteException;

    public RsaCredentials findRsaCredentials(int credentialsId) throws ObjectNotFoundException, RemoteException;
}
