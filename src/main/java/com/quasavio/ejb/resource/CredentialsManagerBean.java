/*
 * Session bean that exposes lookups of user credentials and add, update, delete and find
 * operations for password, SNMP and RSA credentials, and hands each of them to a
 * CredentialsManagerImpl. Every business method opens its own connection with makeConnection,
 * passes it to the matching manager method together with the caller's arguments, and releases it
 * with closeConnection in a finally block. The manager is built in ejbCreate from the inherited
 * DAO factory, so ejbCreate must run before any business call.
 */
package com.quasavio.ejb.resource;

import com.quasavio.ejb.util.KanahaSessionBean;
import com.quasavio.kanaha.datacentermodel.PasswordCredentials;
import com.quasavio.kanaha.datacentermodel.RsaCredentials;
import com.quasavio.kanaha.datacentermodel.SNMPCredentials;
import com.quasavio.kanaha.datacentermodel.UserCredentials;
import com.quasavio.kanaha.util.exception.ObjectNotFoundException;

import java.sql.Connection;
import java.util.Collection;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.SessionBean;

/**
 * Session Bean for managing Credentials.
 * 
 */
public class CredentialsManagerBean extends KanahaSessionBean implements SessionBean {

    public static final String IBM_COPYRIGHT = 
        "Licensed Materials - Property of Example Vendor\n" + 
        "5724-F75\n" + 
        "(C) Copyright Example Vendor Ltd.  2003\n" + 
        "All Rights Reserved\n" + 
        "US Government Users Restricted Rights -" + 
        "Use, duplication or \ndisclosure restricted by GSA ADP Schedule " + 
        "Contract with Example Vendor Ltd."; 
    
    /**
     * Stays null until ejbCreate runs, and every business method dereferences it without a check,
     * so a call made earlier fails with a NullPointerException.
     */
    private CredentialsManagerImpl manager = null;
    
    /**
     * The lookup rules belong to the manager; this method only supplies a fresh connection and
     * hands back whatever the manager returns.
     */
    public UserCredentials findCredentialsBySAPAndKey(int sapId, String key)

    throws EJBException, ObjectNotFoundException {
        Connection conn = null;
        try{
            conn = this.makeConnection();
            // Returning from inside the try still runs the finally block, so the connection is
            // closed after the result has been computed and before the caller receives it.
            return manager.findCredentialsBySAPAndKey(conn, sapId, key);
        }
        finally{
            // If makeConnection threw, conn is still null at this point, and the original
            // exception carries on to the caller once this call returns.
            closeConnection(conn);
        }
    }    

    /**
     * The five arguments reach the manager unchanged and in the same order.
     */
    public UserCredentials findCredentialsByKeyAndPort(int deviceId, int port, String key, int protocolType, String context)
            throws EJBException, ObjectNotFoundException{
        Connection conn = null;
        try{
            conn = this.makeConnection();
            return manager.findCredentialsByKeyAndPort(conn, deviceId, port, key, protocolType, context);
        }
        finally{
            closeConnection(conn);
        }
    }

    public UserCredentials findUserCredentialsById(int credentialsId) throws EJBException,  ObjectNotFoundException {
        Connection conn = null;
        try{
            conn = this.makeConnection();
            return manager.findUserCredentialsById(conn, credentialsId);
        }
        finally{
            closeConnection(conn);
        }
    }

    
    /**
     * Returns a raw Collection, so its element type is set by the manager, not by this signature.
     */
    public Collection findUserCredentialsByProtocolEndPoint(int protocolEndpointId) throws EJBException,  ObjectNotFoundException {
        Connection conn = null;
        try{
            conn = this.makeConnection();
            return manager.findUserCredentialsByProtocolEndPoint(conn, protocolEndpointId);
        }
        finally{
            closeConnection(conn);
        }
    }
    
    /**
     * The int result is whatever the manager's add method returns, passed back unchanged.
     */
    public int addPasswordCredentials(PasswordCredentials  passwordCred) 
            throws EJBException, ObjectNotFoundException {
        Connection conn = null;
        try{
            conn = this.makeConnection();
            return manager.addPasswordCredentials(conn, passwordCred);
        }
        finally{
            closeConnection(conn);
        }
    }
    
    /**
     * Has no return value, so the only result a caller sees is a thrown exception or a normal
     * return.
     */
    public void updatePasswordCredentials(PasswordCredentials  passwordCred) 
    throws EJBException, ObjectNotFoundException {
        Connection conn = null;
        try{
            conn = this.makeConnection();
            manager.updatePasswordCredentials(conn, passwordCred);
        }
        finally{
        closeConnection(conn);
        }
    }
    
    /**
     * An ObjectNotFoundException from the manager passes straight to the caller, and the finally
     * block still closes the connection.
     */
    public void deletePasswordCredentials(int passwordCredentialsId) 
            throws EJBException, ObjectNotFoundException {
        Connection conn = null;
        try{
            conn = this.makeConnection();
            manager.deletePasswordCredentials(conn, passwordCredentialsId);
        }
        finally{
            closeConnection(conn);
        }
    }

    public PasswordCredentials findPasswordCredentials(int credentialsId) 
            throws EJBException, ObjectNotFoundException {
        Connection conn = null;
        try{
            conn = this.makeConnection();
            return manager.findPasswordCredentials(conn, credentialsId);
        }
        finally{
            closeConnection(conn);
        }

    }

    /**
     * Uses the same open, delegate and close-in-finally sequence as the password methods, but
     * works on an SNMPCredentials object.
     */
    public int addSNMPCredentials(SNMPCredentials snmpCred)
            throws EJBException, ObjectNotFoundException {
        Connection conn = null;
        try{
            conn = this.makeConnection();
            return manager.addSNMPCredentials(conn, snmpCred);
        }
        finally{
            closeConnection(conn);
        }
    }

    public void updateSNMPCredentials(SNMPCredentials snmpCred)
            throws EJBException, ObjectNotFoundException {
        Connection conn = null;
        try{
            conn = this.makeConnection();
            manager.updateSNMPCredentials(conn, snmpCred);
        }
        finally{
        closeConnection(conn);
        }

    }


    public void deleteSNMPCredentials(int snmpCredentialsId) 
            throws EJBException, ObjectNotFoundException {
        Connection conn = null;
        try{
            conn = this.makeConnection();
            manager.deleteSNMPCredentials(conn, snmpCredentialsId);
        }
        finally{
        closeConnection(conn);
        }
    }

    
    public SNMPCredentials findSNMPCredentials(int credentialsId) 
            throws EJBException, ObjectNotFoundException { 
        Connection conn = null;
        try{
            conn = this.makeConnection();
            return manager.findSNMPCredentials(conn, credentialsId);
        }
        finally{
            closeConnection(conn);
        }
    }

    /**
     * Uses the same open, delegate and close-in-finally sequence for RSA credentials, and returns
     * the manager's int result unchanged.
     */
    public int addRsaCredentials(RsaCredentials rsaCred)
            throws EJBException, ObjectNotFoundException {
        Connection conn = null;
        try{
            conn = this.makeConnection();
            return manager.addRsaCredentials(conn, rsaCred);
        }
        finally{
            closeConnection(conn);
        }
    }

    public void updateRsaCredentials(RsaCredentials  rsaCred) 
            throws EJBException, ObjectNotFoundException {
        Connection conn = null;
        try{
            conn = this.makeConnection();
            manager.updateRsaCredentials(conn, rsaCred);
        }
        finally{
        closeConnection(conn);
        }

    }


    public void deleteRsaCredentials(int rsaCredentialsId) 
            throws EJBException, ObjectNotFoundException {
        Connection conn = null;
        try{
            conn = this.makeConnection();
            manager.deleteRsaCredentials(conn, rsaCredentialsId);
        }
        finally{
        closeConnection(conn);
        }
    }


    public RsaCredentials findRsaCredentials(int credentialsId) 
        throws EJBException, ObjectNotFoundException { 
        Connection conn = null;
        try{
            conn = this.makeConnection();
            return manager.findRsaCredentials(conn, credentialsId);
        }
        finally{
            closeConnection(conn);
        }
    }



/**
 * super.ejbCreate runs before the manager is built, and the manager is then constructed from the
 * inherited daos field.
 */
public void ejbCreate() throws CreateException {
        super.ejbCreate();
        manager = new CredentialsManagerImpl(daos);
    }

    /**
     * Only the superclass removal runs here; the manager field keeps its reference.
     */
    public void ejbRemove() throws EJBException {
        super.ejbRemove();
    }

}
