/*
 * Looks up, adds, updates and deletes user, password, SNMP and RSA credentials through the
 * data-access objects of one shared factory, always on a connection the caller supplies and never
 * closes. Credentials for a protocol end point are resolved either through the end point's default
 * credentials id, when the key is "default", or through a search key; the device-and-port variant
 * first finds the end point from device, protocol type, port and context. Every lookup that comes
 * back null is turned into an ObjectNotFoundException carrying an error code and the identifying
 * values. Every SQLException is wrapped in an EJBException.
 */
package com.quasavio.ejb.resource;

import com.quasavio.kanaha.datacentermodel.DcmObjectType;
import com.quasavio.kanaha.datacentermodel.PasswordCredentials;
import com.quasavio.kanaha.datacentermodel.ProtocolEndPoint;
import com.quasavio.kanaha.datacentermodel.RsaCredentials;
import com.quasavio.kanaha.datacentermodel.SNMPCredentials;
import com.quasavio.kanaha.datacentermodel.UserCredentials;
import com.quasavio.kanaha.datacentermodel.dao.DAOFactory;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.exception.ObjectNotFoundException;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

import javax.ejb.EJBException;

import org.apache.log4j.Logger;

public class CredentialsManagerImpl {

    public static final String IBM_COPYRIGHT = 
        "Licensed Materials - Property of IBM\n" +
        "5724-F75\n" +
        "(C) Copyright IBM Corp.  2003\n" +
        "All Rights Reserved\n" +
        "US Government Users Restricted Rights -" +
        "Use, duplication or \ndisclosure restricted by GSA ADP Schedule " +
        "Contract with IBM Corp.";

    private static Logger log = Logger.getLogger(
        CredentialsManagerImpl.class);

    /**
     * The only instance state; each method fetches the DAO it needs from this factory on every
     * call, so one instance can serve calls on different connections.
     */
    private DAOFactory daos;

    public CredentialsManagerImpl (DAOFactory daos) {
        this.daos = daos;
    }

    
    /**
     * Follows the end point's default credentials id to the user credentials row. A null result
     * from that final lookup is returned as is, and findCredentialsBySAPAndKey then reports it as
     * ejbCannotResolveCredentials.
     */
    private UserCredentials findDefaultUserCredentials(Connection conn, int sapId) throws ObjectNotFoundException, SQLException
    {
        ProtocolEndPoint targetPEP;
        
        targetPEP = daos.getProtocolEndPointDAO().findById(conn, sapId);
        
        if (targetPEP != null)
        {
            if (targetPEP.getDefaultCredentialsId()!=null)
            {
                return daos.getUserCredentialsDao().findById(conn, targetPEP.getDefaultCredentialsId());
            }
            else
            {
                // The end point exists but has no default credentials id; the error carries the
                // end point's name rather than its id.
                throw new ObjectNotFoundException(ErrorCode.ejbNoDefaultCredentials, targetPEP.getName());                                        
            }
        }
        // Reached only when no end point has this id; the arguments are the object type name and
        // the id as text.
        throw new ObjectNotFoundException(ErrorCode.dcmObjectNotFound,
                                          new String[] {
                                              DcmObjectType.PROTOCOL_END_POINT.getName(),
                                              String.valueOf(sapId)});
        
    }
    
    
    /**
     * Find credentials by serviceAccessPointId and key
     * 
     * @throws ObjectNotFoundException
     */

    public UserCredentials findCredentialsBySAPAndKey(Connection conn,
                                                      int sapId,
                                                      String key)
        throws ObjectNotFoundException
    {
        UserCredentials userCred = null;
        log.debug(
            "findCredentialsByKeyAndOperation : Begin");
        try {
             // The key must not be null, since trim is called on it. The match ignores case and
             // surrounding spaces, so " DEFAULT " also takes the default-credentials path.
             if (key.trim().equalsIgnoreCase("default"))
             {
                 userCred = findDefaultUserCredentials(conn, sapId);
             }
             else
             {
                 // Any other key is passed to the search untrimmed, exactly as the caller gave it.
                 userCred = daos.getUserCredentialsDao()
                 .findByProtocolEndPointAndSearchKey(conn, sapId, key);
            }
             if (userCred != null)
             { 
                 return userCred;
             }
             else
             {
                 // Both branches can end here with null; the error reports the end point id and
                 // the key as passed in.
                 throw new ObjectNotFoundException(
                     ErrorCode.ejbCannotResolveCredentials,
                     new String[] {
                         String.valueOf(sapId),
                         key});
             }

        }
        catch (SQLException e) {
            // Database failures leave as the EJB container's exception type, while
            // ObjectNotFoundException is thrown past this catch unchanged.
            throw new EJBException(e);
        }
    }
    
    /**
     * Find credentials by device, protocol, port, context and key
     * 
     * @throws ObjectNotFoundException
     */

    public UserCredentials findCredentialsByKeyAndPort(
        Connection conn,
        int deviceId,
        int port,
        String key,
        int protocolType,
        String context)
        throws ObjectNotFoundException {
        
        log.debug(
            "findCredentialsByKeyAndOperation : Begin");

        try {
            UserCredentials userCred = null;
            // The end point is matched on all four of device, protocol type, port and context; the
            // device id is boxed because the DAO takes an Integer.
            ProtocolEndPoint pep = daos.getProtocolEndPointDAO()
                .findBySystemProtocolPortContext(
                    conn,
                    new Integer(deviceId),
                    protocolType,
                    port,
                    context);
            // The error arguments are the device, protocol type and port; the context is not
            // reported.
            if (pep == null) {
                // Unable to find access point
                throw new ObjectNotFoundException(
                    ErrorCode.ejbCannotFindDeviceProtocolPort,
                    new String[] {
                        String.valueOf(deviceId),
                        String.valueOf(protocolType),
                        String.valueOf(port)});
            }

            // Unlike findCredentialsBySAPAndKey, there is no "default" handling here: the key
            // always goes to the search-key lookup on the resolved end point's id.
            userCred = daos.getUserCredentialsDao()
                .findByProtocolEndPointAndSearchKey(conn, pep.getId(), key);

            if (userCred != null) { 
                return userCred;
            } else {
                // Unable to find credentials
                throw new ObjectNotFoundException(
                    ErrorCode.ejbCannotResolveCredentials,
                    new String[] {
                        String.valueOf(pep.getId()),
                        key});
            }

        }
        catch (SQLException e) {
            throw new EJBException(e);
        }
    }

    public UserCredentials findUserCredentialsById(
            Connection conn,
            int credentialsId ) 
            throws ObjectNotFoundException
    {
        try {
            // The user credentials DAO returns null for an unknown id, which becomes
            // deCannotFindUserCredentials with the id as text.
            UserCredentials cred = daos.getUserCredentialsDao().findById(
                    conn, credentialsId);

            if ( cred == null ) {
                throw new ObjectNotFoundException(
                        ErrorCode.deCannotFindUserCredentials,
                        String.valueOf(credentialsId));
            }

            return cred;

        }
        catch (SQLException e) {
            throw new EJBException(e); 
        }
    }

    /**
     * Returns the user credentials of the protocol end point protocolEndpointId.
     */
    public Collection findUserCredentialsByProtocolEndPoint( Connection conn,
            int protocolEndpointId ) {
        try {
            // The DAO's collection is returned without a not-found check, so an end point with no
            // credentials is not reported as an error here.
            return daos.getUserCredentialsDao().
                findByProtocolEndPoint(conn, protocolEndpointId);
        } catch (SQLException e) {
            throw new EJBException(e); 
        }
    }

    public int addPasswordCredentials( Connection conn, PasswordCredentials passwordCred ) {
        try {
            // The insert result from the password DAO is returned unchanged.
            return daos.getPasswordCredentialsDAO().insert( conn, passwordCred );
        } catch (SQLException e) {
            throw new EJBException(e); 
        }
    }

    public void updatePasswordCredentials( Connection conn, PasswordCredentials passwordCred ) {
        try {
            // No existence check is made first, so updating an unknown id raises no
            // ObjectNotFoundException here.
            daos.getPasswordCredentialsDAO().update( conn, passwordCred );
        } catch (SQLException e) {
            throw new EJBException(e); 
        }
    }

    public void deletePasswordCredentials( Connection conn, int passwordCredId ) {
        try {
            // As with update, deleting an unknown id is not reported by this method.
            daos.getPasswordCredentialsDAO().delete( conn, passwordCredId );
        } catch (SQLException e) {
            throw new EJBException(e); 
        }

    }

    public PasswordCredentials findPasswordCredentials( Connection conn, int passwordCredId ) 
    throws ObjectNotFoundException {
        try {
            // Same null-to-ObjectNotFoundException pattern as findUserCredentialsById, with the
            // password-specific error code.
            PasswordCredentials cred = daos.getPasswordCredentialsDAO().findById(
                    conn, passwordCredId);

            if ( cred == null ) {
                throw new ObjectNotFoundException(
                    ErrorCode.deCannotFindPasswordCredentials,
                    String.valueOf(passwordCredId));
            }

            return cred;
        } catch (SQLException e) {
            throw new EJBException(e); 
        }
    }

    public int addSNMPCredentials( Connection conn, SNMPCredentials snmpCred ) {
        try {
            // The SNMP add, update and delete methods below mirror the password ones, differing
            // only in DAO and type.
            return daos.getSNMPCredentialsDAO().insert( conn, snmpCred );
        } catch (SQLException e) {
            throw new EJBException(e); 
        }
    }

    public void updateSNMPCredentials( Connection conn, SNMPCredentials snmpCred ) {
        try {
            daos.getSNMPCredentialsDAO().update( conn, snmpCred );
        } catch (SQLException e) {
            throw new EJBException(e); 
        }
    }

    public void deleteSNMPCredentials( Connection conn, int snmpCredId ) {
        try {
            daos.getSNMPCredentialsDAO().delete( conn, snmpCredId );
        } catch (SQLException e) {
            throw new EJBException(e); 
        }

    }

    public SNMPCredentials findSNMPCredentials( Connection conn, int snmpCredId ) 
    throws ObjectNotFoundException {
        try {
            // Null maps to deCannotFindSNMPCredentials with the id as text.
            SNMPCredentials cred = daos.getSNMPCredentialsDAO().findById(
                    conn, snmpCredId);

            if ( cred == null ) {
                throw new ObjectNotFoundException(
                        ErrorCode.deCannotFindSNMPCredentials,
                        String.valueOf(snmpCredId));
            }

            return cred;
        } catch (SQLException e) {
            throw new EJBException(e); 
        }
    }

    public int addRsaCredentials( Connection conn, RsaCredentials rsaCred ) {
        try {
            // The RSA add, update and delete methods mirror the password ones through the RSA DAO.
            return daos.getRsaCredentialsDAO().insert( conn, rsaCred );
        } catch (SQLException e) {
            throw new EJBException(e); 
        }
    }

    public void updateRsaCredentials( Connection conn, RsaCredentials rsaCred ) {
        try {
            daos.getRsaCredentialsDAO().update( conn, rsaCred );
        } catch (SQLException e) {
            throw new EJBException(e); 
        }
    }

    public void deleteRsaCredentials( Connection conn, int rsaCredId ) {
        try {
            daos.getRsaCredentialsDAO().delete( conn, rsaCredId );
        } catch (SQLException e) {
            throw new EJBException(e); 
        }

    }

    public RsaCredentials findRsaCredentials( Connection conn, int rsaCredId ) 
    throws ObjectNotFoundException {
        try {
            // Null maps to deCannotFindRSACredentials with the id as text.
            RsaCredentials cred = daos.getRsaCredentialsDAO().findById(
                    conn, rsaCredId);

            if ( cred == null ) {
                throw new ObjectNotFoundException(
                        ErrorCode.deCannotFindRSACredentials,
                        String.valueOf(rsaCredId));
            }

            return cred;
        } catch (SQLException e) {
            throw new EJBException(e); 
        }
    }

}
