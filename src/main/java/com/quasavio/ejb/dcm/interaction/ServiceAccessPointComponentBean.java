/*
 * Turns calls against a service access point into deployment requests and, for credential changes,
 * writes the outcome into the data center model once those requests finish. Each request method
 * packs its arguments into a DERequestParameters map under fixed variable names. It then hands
 * that map to createDeploymentRequest with a per-operation identifier and returns the new
 * request's id. The post callbacks take that id back and return at once unless isSuccess is true;
 * otherwise they reload the stored variables by the same names and insert, update or delete
 * credential rows over a single JDBC connection. setSAPDefaultCredentials is the shared last step
 * of every create and replace callback, keeping the access point's default credentials id in step
 * with the stored flag.
 */
package com.quasavio.ejb.dcm.interaction;

import com.quasavio.kanaha.datacentermodel.CredentialsType;
import com.quasavio.kanaha.datacentermodel.PasswordCredentials;
import com.quasavio.kanaha.datacentermodel.ProtocolEndPoint;
import com.quasavio.kanaha.datacentermodel.RsaCredentials;
import com.quasavio.kanaha.datacentermodel.SNMPCredentials;
import com.quasavio.kanaha.datacentermodel.UserCredentials;
import com.quasavio.kanaha.de.workflow.Request;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.exception.KanahaSystemException;

import java.sql.Connection;
import java.sql.SQLException;

import javax.ejb.EJBException;
import javax.ejb.SessionBean;

import org.apache.log4j.Logger;

/**
 * Helpers such as daos, makeConnection, closeConnection, getDeploymentRequest,
 * validateIntParameter, createDeploymentRequest and logAndRethrow are not declared here and are
 * reached through BaseComponent. A post callback only works after its matching request method has
 * run, because it reads back the variables that method stored on the deployment request.
 */
public class ServiceAccessPointComponentBean extends BaseComponent implements SessionBean {

    public static final String IBM_COPYRIGHT =
        "Licensed Materials - Property of Acme Software\n" +
        "5724-F75\n" +
        "(C) Copyright Acme Software  2003\n" + 
        "All Rights Reserved\n" +
        "US Government Users Restricted Rights -Use, duplication or \n" +
        "disclosure restricted by GSA ADP Schedule Contract with Acme Software.";

    /**
     * Every request method hands this logger to logAndRethrow; the post callbacks do not log.
     */
    private static Logger log = Logger.getLogger(ServiceAccessPointComponentBean.class);

    // Deployment request LDO IDs.
    static final String EXECUTE_COMMAND_LDO_ID =        "10850001";
    /**
     * Each of these identifiers, like the execute-command one above, is used by exactly one
     * request method below as the second argument to createDeploymentRequest.
     */
    static final String GET_ATTRIBUTE_LDO_ID =          "11800005";
    static final String SET_ATTRIBUTE_LDO_ID =          "11800007";
    static final String PING_LDO_ID =                   "11800010";
    static final String COPY_FILE_LDO_ID =              "23500000";
    static final String CREATE_RSA_CREDENTIALS_LDO_ID = "6fb25751-b92b-11d7-8cdb-000255bf2598";
    static final String REPLACE_RSA_CREDENTIALS_LDO_ID ="19053430-b92c-11d7-8cdb-000255bf2598";
    static final String REMOVE_RSA_CREDENTIALS_LDO_ID = "c33aa8e0-b92c-11d7-8cdb-000255bf2598";
    static final String CREATE_PASSWORD_CREDENTIALS_LDO_ID = "d11ce5e1-be1d-11d7-b808-000255bf2598";
    static final String REPLACE_PASSWORD_CREDENTIALS_LDO_ID = "f1aef3b0-be1e-11d7-b808-000255bf2598";
    static final String REMOVE_PASSWORD_CREDENTIALS_LDO_ID = "aa2c30e0-be21-11d7-b808-000255bf2598";
    
    static final String CREATE_SNMP_CREDENTIALS_LDO_ID = "dcfcfef0-bea8-11d7-b808-000255bf2598";
    static final String REPLACE_SNMP_CREDENTIALS_LDO_ID = "75910df0-bea9-11d7-b808-000255bf2598";
    static final String REMOVE_SNMP_CREDENTIALS_LDO_ID = "39369611-beac-11d7-ae2c-000255bf2598";

    // Variable names for parameters in the Load drivers.
    private static final String SAP_ID_PARAM_NAME = "ServiceAccessPointID";
    /**
     * Request methods store values under these names and post callbacks read them back by the same
     * names. If a name is changed on only one side, the callback reads a variable that was never
     * stored.
     */
    private static final String EXECUTE_COMMAND_PARAM_NAME = "ExecuteCommand";
    private static final String WORKING_DIRECTORY_PARAM_NAME = "WorkingDirectory";
    private static final String CREDENTIALS_KEY_PARAM_NAME = "CredentialsKey";
    private static final String ATTRIBUTE_NAME_PARAM_NAME = "AttributeName";
    private static final String ATTRIBUTE_VALUE_PARAM_NAME = "AttributeValue";
    private static final String ATTRIBUTE_TYPE_PARAM_NAME = "AttributeType";
    private static final String IPADDRESS_PARAM_NAME = "IPAddress";
    /**
     * Timeout is used only by pingIPAddress, while TimeoutInSeconds is used by executeCommand and
     * copyFile, so the two timeouts travel under different variable names.
     */
    private static final String TIMEOUT_PARAM_NAME = "Timeout";
    private static final String TIMEOUT_IN_SECONDS_PARAM_NAME = "TimeoutInSeconds";
    /**
     * Although it lacks the _PARAM_NAME suffix, it is used the same way: as the key for
     * executeCommand's treatTimeoutAs argument.
     */
    private static final String TREAT_TIMEOUT_AS = "TreatTimeoutAs";

    // Load Driver variable names
    private static final String EXECUTE_CREDENTIALS_KEY = "ExecuteCredentialsKey";
    /**
     * copyFile stores its two host ids and two credentials keys under these four names instead of
     * ServiceAccessPointID and CredentialsKey, so the copy host and the execute host each keep
     * their own key.
     */
    private static final String COPY_CREDENTIALS_KEY    = "CopyCredentialsKey";
    private static final String EXECUTE_HOST_SAP_ID     = "ExecuteHostSAPID";
    private static final String COPY_HOST_SAP_ID        = "CopyHostSAPID";
    private static final String SOURCE_PATH_PARAM_NAME  = "SourcePath";
    private static final String SOURCE_NAME_PARAM_NAME  = "SourceName";
    private static final String DEST_PATH_PARAM_NAME    = "DestinationPath";
    private static final String DEST_NAME_PARAM_NAME    = "DestinationName";
    private static final String CLIENT_IS_SOURCE_PARAM_NAME    = "ClientIsSource";
    /**
     * Every name from here down is stored by a credential request method and read back by its post
     * callback; ServiceAccessPointID is the only earlier name that is read back too.
     */
    private static final String USER_NAME_PARAM_NAME = "UserName";
    private static final String SEARCH_KEY_PARAM_NAME = "SearchKey";
    private static final String PASS_PHRASE_PARAM_NAME = "PassPhrase";
    private static final String PUBLIC_KEY_PARAM_NAME = "PublicKey";
    private static final String PRIVATE_KEY_PARAM_NAME = "PrivateKey";
    private static final String CREDENTIALS_ID_PARAM_NAME = "CredentialsID";
    private static final String ARE_DEFAULT_CREDENTIALS_PARAM_NAME = "AreDefaultCredentials";
    private static final String PASSWORD_PARAM_NAME = "Password";
    private static final String ENABLE_PASSWORD_PARAM_NAME = "EnablePassword";
    private static final String KEY_FINGERPRINT_NAME = "KeyFingerPrint";
    private static final String COMMUNITY_PARAM_NAME = "Community";
    
    /**
     * execute command
     * @param sapId
     * @param executeCommand
     * @param workingDir
     * @param credentialsKey
     * @param timeoutInSeconds
     * @param treatTimeoutAs
     * @return the id of the deployment request created to execute the command
     * @throws javax.ejb.EJBException
     */
    public Integer executeCommand(
        int sapId, 
        String executeCommand,
        String workingDir, 
        String credentialsKey, 
        int timeoutInSeconds, 
        String treatTimeoutAs)
        throws EJBException, DcmInteractionException {
        // sapId goes both into the map and in as the first argument of createDeploymentRequest.
        // Any exception, checked or unchecked, is caught and routed through logAndRethrow.
        try {
            DERequestParameters requestParameters = new DERequestParameters(this);
            requestParameters.put(SAP_ID_PARAM_NAME, sapId);
            requestParameters.put(EXECUTE_COMMAND_PARAM_NAME, executeCommand);
            requestParameters.put(WORKING_DIRECTORY_PARAM_NAME, workingDir);
            requestParameters.put(CREDENTIALS_KEY_PARAM_NAME, credentialsKey);
            requestParameters.put(TIMEOUT_IN_SECONDS_PARAM_NAME, timeoutInSeconds);
            requestParameters.put(TREAT_TIMEOUT_AS, treatTimeoutAs);
            return createDeploymentRequest(sapId, EXECUTE_COMMAND_LDO_ID, requestParameters);
        } catch (Exception ex) {
            logAndRethrow(ex, log);
            // Reached only if logAndRethrow returns normally; Java needs a return on this path
            // because the method is declared to return Integer. The same pattern closes every
            // request method below.
            return null;
        }
    }

    /**
     * getAttribute
     * @param sapId
     * @param attributeName
     * @param credentialsKey
     * @return the id of the deployment request created to get the attribute
     * @throws javax.ejb.EJBException
     */
    public Integer getAttribute(int sapId, String attributeName, String credentialsKey) throws EJBException, DcmInteractionException {
        // Unlike setAttribute, stores no value or type, only the access point id, the attribute
        // name and the credentials key.
        try {
            DERequestParameters requestParameters = new DERequestParameters(this);
            requestParameters.put(SAP_ID_PARAM_NAME, sapId);
            requestParameters.put(ATTRIBUTE_NAME_PARAM_NAME, attributeName);
            requestParameters.put(CREDENTIALS_KEY_PARAM_NAME, credentialsKey);
            return createDeploymentRequest(sapId, GET_ATTRIBUTE_LDO_ID, requestParameters);
        } catch (Exception ex) {
            logAndRethrow(ex, log);
            return null;
        }
    }

    /**
     * setAttribute
     * @param sapId
     * @param attributeName
     * @param attributeValue
     * @param attributeType
     * @param credentialsKey
     * @return the id of the deployment request created to set the attribute
     * @throws javax.ejb.EJBException
     */
    public Integer setAttribute(int sapId, String attributeName, String attributeValue, String attributeType, String credentialsKey) throws EJBException, DcmInteractionException {
        try {
            DERequestParameters requestParameters = new DERequestParameters(this);
            requestParameters.put(SAP_ID_PARAM_NAME, sapId);
            requestParameters.put(ATTRIBUTE_NAME_PARAM_NAME, attributeName);
            requestParameters.put(ATTRIBUTE_VALUE_PARAM_NAME, attributeValue);
            requestParameters.put(ATTRIBUTE_TYPE_PARAM_NAME, attributeType);
            requestParameters.put(CREDENTIALS_KEY_PARAM_NAME, credentialsKey);
            return createDeploymentRequest(sapId, SET_ATTRIBUTE_LDO_ID, requestParameters);
        } catch (Exception ex) {
            logAndRethrow(ex, log);
            return null;
        }
    }

    /**
     * pingIPAddress
     * @param sapId
     * @param ipAddress
     * @param timeout
     * @param credentialsKey
     * @return the id of the deployment request created to ping the address
     * @throws javax.ejb.EJBException
     */
    public Integer pingIPAddress(int sapId, String ipAddress, int timeout, String credentialsKey) throws EJBException, DcmInteractionException {
        // sapId also chooses the access point the request is created against, while ipAddress and
        // timeout are only stored as request variables.
        try {
            DERequestParameters requestParameters = new DERequestParameters(this);
            requestParameters.put(SAP_ID_PARAM_NAME, sapId);
            requestParameters.put(IPADDRESS_PARAM_NAME, ipAddress);
            requestParameters.put(TIMEOUT_PARAM_NAME, timeout);
            requestParameters.put(CREDENTIALS_KEY_PARAM_NAME, credentialsKey);
            return createDeploymentRequest(sapId, PING_LDO_ID, requestParameters);
        } catch (Exception ex) {
            logAndRethrow(ex, log);
            return null;
        } 
    }

    /**
     * Creates a copy-file deployment request against copyHostSapId; executeHostSapId is only
     * stored as a variable. No ServiceAccessPointID entry is written on this request, unlike every
     * other request method here. clientIsSource is stored as a boolean variable next to the four
     * path and name strings.
     */
    public Integer copyFile(
        int copyHostSapId,
        String copyCredentialsKey,
        int executeHostSapId,
        String executeCredentialsKey,
        String sourcePath,
        String sourceName,
        String destinationPath,
        String destinationName,
        boolean clientIsSource,
        int timeoutInSeconds)
        throws EJBException, DcmInteractionException {
        try {
            DERequestParameters requestParameters = new DERequestParameters(this);
            requestParameters.put(COPY_CREDENTIALS_KEY, copyCredentialsKey);
            requestParameters.put(COPY_HOST_SAP_ID, copyHostSapId);
            requestParameters.put(EXECUTE_CREDENTIALS_KEY, executeCredentialsKey);
            requestParameters.put(EXECUTE_HOST_SAP_ID, executeHostSapId);
            requestParameters.put(SOURCE_PATH_PARAM_NAME, sourcePath);
            requestParameters.put(SOURCE_NAME_PARAM_NAME, sourceName);
            requestParameters.put(DEST_PATH_PARAM_NAME, destinationPath);
            requestParameters.put(DEST_NAME_PARAM_NAME, destinationName);
            requestParameters.put(CLIENT_IS_SOURCE_PARAM_NAME, clientIsSource);
            requestParameters.put(TIMEOUT_IN_SECONDS_PARAM_NAME, timeoutInSeconds);
            return createDeploymentRequest(copyHostSapId, COPY_FILE_LDO_ID, requestParameters);
        } catch (Exception ex) {
            logAndRethrow(ex, log);
            return null;
        }
    }
    
    /**
     * Only queues the request; no credentials row is written until postCreateRSACredentials runs
     * with the returned id and isSuccess true. The pass phrase and both keys are kept as request
     * variables so that callback can read them back.
     */
    public Integer createRSACredentials(int serviceAccessPointID, 
        String userName, 
        String searchKey, 
        String passPhrase, 
        String publicKey, 
        String privateKey, 
        boolean areDefaultCredentials) throws EJBException, DcmInteractionException {
        try {
            DERequestParameters requestParameters = new DERequestParameters(this);
            requestParameters.put(SAP_ID_PARAM_NAME, serviceAccessPointID);
            requestParameters.put(USER_NAME_PARAM_NAME, userName);
            requestParameters.put(SEARCH_KEY_PARAM_NAME, searchKey);
            requestParameters.put(PASS_PHRASE_PARAM_NAME, passPhrase);
            requestParameters.put(PUBLIC_KEY_PARAM_NAME, publicKey);
            requestParameters.put(PRIVATE_KEY_PARAM_NAME, privateKey);
            requestParameters.put(ARE_DEFAULT_CREDENTIALS_PARAM_NAME, areDefaultCredentials);
            return createDeploymentRequest(serviceAccessPointID, CREATE_RSA_CREDENTIALS_LDO_ID, requestParameters);
        } catch (Exception e) {
            logAndRethrow(e, log);
            return null;
        }
    }

    /**
     * Returns before opening a connection when the request failed, so a failed deployment leaves
     * the database untouched.
     */
    public void postCreateRSACredentials(int deploymentRequestId, boolean isSuccess) throws EJBException, DcmInteractionException {
        if (!isSuccess) {
            return;
        }
        // Opened outside the try, so if makeConnection throws there is nothing for the finally
        // block to close. Once the connection is open, the finally block closes it on every exit.
        Connection conn = makeConnection();
        try {
            Request deploymentRequest = this.getDeploymentRequest(deploymentRequestId);
            // The access point id goes through validateIntParameter, while the string and boolean
            // values are read straight from the request.
            int serviceAccessPointId = validateIntParameter(deploymentRequest, SAP_ID_PARAM_NAME);

            String userName = deploymentRequest.getStringRequestVariableValue(USER_NAME_PARAM_NAME);
            String searchKey = deploymentRequest.getStringRequestVariableValue(SEARCH_KEY_PARAM_NAME);
            String passPhrase = deploymentRequest.getStringRequestVariableValue(PASS_PHRASE_PARAM_NAME);
            String publicKey = deploymentRequest.getStringRequestVariableValue(PUBLIC_KEY_PARAM_NAME);
            String privateKey = deploymentRequest.getStringRequestVariableValue(PRIVATE_KEY_PARAM_NAME);
            boolean areDefaultCredentials = deploymentRequest.getBooleanRequestVariableValue(ARE_DEFAULT_CREDENTIALS_PARAM_NAME);
            int credentialsId = 0;

            // Matches on access point plus user name, so a second create for the same user on the
            // same access point updates the existing row instead of adding another. For example,
            // creating credentials for user root on access point 12 twice overwrites the key
            // material of the first row.
            RsaCredentials credentials = daos.getRsaCredentialsDAO().findByProtocolEndPointAndUserName(conn, serviceAccessPointId, userName);
            if (credentials == null) {
                // Built with id -1. The id used afterward is the value insert returns, not the
                // object's own id.
                credentials = new RsaCredentials(-1, searchKey, userName, serviceAccessPointId);
                credentials.setPassPhrase(passPhrase);
                credentials.setPrivateKey(privateKey);
                credentials.setPublicKey(publicKey);
                credentialsId = daos.getRsaCredentialsDAO().insert(conn, credentials);
            } else {
                credentials.setUsername(userName);
                credentials.setSearchKey(searchKey);
                credentials.setPassPhrase(passPhrase);
                credentials.setPrivateKey(privateKey);
                credentials.setPublicKey(publicKey);
                daos.getRsaCredentialsDAO().update(conn, credentials);
                // Both branches assign credentialsId, so setSAPDefaultCredentials never sees the
                // initial 0 from this path.
                credentialsId = credentials.getId();
            }
            setSAPDefaultCredentials(conn, serviceAccessPointId, credentialsId, areDefaultCredentials);
        } catch (SQLException e) {
            // Only SQLException is wrapped here; DcmInteractionException and unchecked exceptions
            // leave unchanged, and the finally block still closes the connection.
            throw new EJBException(e.getMessage(), e);
        } finally {
            closeConnection(conn);
        }
    }
    
    /**
     * Stores the same variables as createRSACredentials plus CredentialsID, which lets the
     * callback find the row by id instead of by user name.
     */
    public Integer replaceRSACredentials(int serviceAccessPointID,
        int credentialsID,
        String userName, 
        String searchKey, 
        String passPhrase, 
        String publicKey, 
        String privateKey, 
        boolean areDefaultCredentials) throws EJBException, DcmInteractionException {
        try {
            DERequestParameters requestParameters = new DERequestParameters(this);
            requestParameters.put(SAP_ID_PARAM_NAME, serviceAccessPointID);
            requestParameters.put(CREDENTIALS_ID_PARAM_NAME, credentialsID);
            requestParameters.put(USER_NAME_PARAM_NAME, userName);
            requestParameters.put(SEARCH_KEY_PARAM_NAME, searchKey);
            requestParameters.put(PASS_PHRASE_PARAM_NAME, passPhrase);
            requestParameters.put(PUBLIC_KEY_PARAM_NAME, publicKey);
            requestParameters.put(PRIVATE_KEY_PARAM_NAME, privateKey);
            requestParameters.put(ARE_DEFAULT_CREDENTIALS_PARAM_NAME, areDefaultCredentials);
            return createDeploymentRequest(serviceAccessPointID, REPLACE_RSA_CREDENTIALS_LDO_ID, requestParameters);
        } catch (Exception e) {
            logAndRethrow(e, log);
            return null;
        }
    }

    /**
     * Looks the row up by the stored CredentialsID. If no row has that id, a new one is inserted,
     * and setSAPDefaultCredentials gets the id that insert returns. For example, if stored id 40
     * is missing and insert returns 57, then 57 becomes the candidate default.
     */
    public void postReplaceRSACredentials(int deploymentRequestId, boolean isSuccess) throws EJBException, DcmInteractionException {
        if (!isSuccess) {
            return;
        }
        Connection conn = makeConnection();
        try {
            Request deploymentRequest = this.getDeploymentRequest(deploymentRequestId);
            int serviceAccessPointId = validateIntParameter(deploymentRequest, SAP_ID_PARAM_NAME);
            int credentialsId = validateIntParameter(deploymentRequest, CREDENTIALS_ID_PARAM_NAME);

            String userName = deploymentRequest.getStringRequestVariableValue(USER_NAME_PARAM_NAME);
            String searchKey = deploymentRequest.getStringRequestVariableValue(SEARCH_KEY_PARAM_NAME);
            String passPhrase = deploymentRequest.getStringRequestVariableValue(PASS_PHRASE_PARAM_NAME);
            String publicKey = deploymentRequest.getStringRequestVariableValue(PUBLIC_KEY_PARAM_NAME);
            String privateKey = deploymentRequest.getStringRequestVariableValue(PRIVATE_KEY_PARAM_NAME);
            boolean areDefaultCredentials = deploymentRequest.getBooleanRequestVariableValue(ARE_DEFAULT_CREDENTIALS_PARAM_NAME);

            RsaCredentials credentials = daos.getRsaCredentialsDAO().findById(conn, credentialsId);
            if (credentials == null) {
                credentials = new RsaCredentials(-1, searchKey, userName, serviceAccessPointId);
                credentials.setPassPhrase(passPhrase);
                credentials.setPrivateKey(privateKey);
                credentials.setPublicKey(publicKey);
                credentialsId = daos.getRsaCredentialsDAO().insert(conn, credentials);
            } else {
                credentials.setUsername(userName);
                credentials.setSearchKey(searchKey);
                credentials.setPassPhrase(passPhrase);
                credentials.setPrivateKey(privateKey);
                credentials.setPublicKey(publicKey);
                daos.getRsaCredentialsDAO().update(conn, credentials);
            }
            setSAPDefaultCredentials(conn, serviceAccessPointId, credentialsId, areDefaultCredentials);
        } catch (SQLException e) {
            throw new EJBException(e.getMessage(), e);
        } finally {
            closeConnection(conn);
        }
    }
    
    /**
     * Deletes nothing itself. postRemoveCredentials reads back these same two variables and
     * removes the row according to its stored type.
     */
    public Integer removeRSACredentials(int serviceAccessPointID, int credentialsID) throws EJBException, DcmInteractionException {
        try {
            DERequestParameters requestParameters = new DERequestParameters(this);
            requestParameters.put(SAP_ID_PARAM_NAME, serviceAccessPointID);
            requestParameters.put(CREDENTIALS_ID_PARAM_NAME, credentialsID);
            return createDeploymentRequest(serviceAccessPointID, REMOVE_RSA_CREDENTIALS_LDO_ID, requestParameters);
        } catch (Exception e) {
            logAndRethrow(e, log);
            return null;
        }
    }

    /**
     * keyFingerPrint and enablePassword travel as plain string variables next to the password and
     * are copied onto the row by postCreatePasswordCredentials.
     */
    public Integer createPasswordCredentials(
        int serviceAccessPointID,
        String userName,
        String searchKey,
        String password,
        String enablePassword,
        String keyFingerPrint,
        boolean areDefaultCredentials)
        throws EJBException, DcmInteractionException {
        try {
            DERequestParameters requestParameters = new DERequestParameters(this);
            requestParameters.put(SAP_ID_PARAM_NAME, serviceAccessPointID);
            requestParameters.put(USER_NAME_PARAM_NAME, userName);
            requestParameters.put(SEARCH_KEY_PARAM_NAME, searchKey);
            requestParameters.put(PASSWORD_PARAM_NAME, password);
            requestParameters.put(ENABLE_PASSWORD_PARAM_NAME, enablePassword);
            requestParameters.put(KEY_FINGERPRINT_NAME, keyFingerPrint);
            requestParameters.put(ARE_DEFAULT_CREDENTIALS_PARAM_NAME, areDefaultCredentials);
            return createDeploymentRequest(serviceAccessPointID, CREATE_PASSWORD_CREDENTIALS_LDO_ID, requestParameters);
        } catch (Exception e) {
            logAndRethrow(e, log);
            return null;
        }
    }

    /**
     * Follows the same skip-on-failure, find-or-insert, then default sequence as
     * postCreateRSACredentials, matching on access point and user name, with password fields in
     * place of key material.
     */
    public void postCreatePasswordCredentials(int deploymentRequestId, boolean isSuccess) throws EJBException, DcmInteractionException {
        if (!isSuccess) {
            return;
        }
        Connection conn = makeConnection();
        try {
            Request deploymentRequest = this.getDeploymentRequest(deploymentRequestId);
            int serviceAccessPointId = validateIntParameter(deploymentRequest, SAP_ID_PARAM_NAME);

            String userName = deploymentRequest.getStringRequestVariableValue(USER_NAME_PARAM_NAME);
            String searchKey = deploymentRequest.getStringRequestVariableValue(SEARCH_KEY_PARAM_NAME);
            String password = deploymentRequest.getStringRequestVariableValue(PASSWORD_PARAM_NAME);
            String enablePassword = deploymentRequest.getStringRequestVariableValue(ENABLE_PASSWORD_PARAM_NAME);
            String keyFingerPrint = deploymentRequest.getStringRequestVariableValue(KEY_FINGERPRINT_NAME);
            boolean areDefaultCredentials = deploymentRequest.getBooleanRequestVariableValue(ARE_DEFAULT_CREDENTIALS_PARAM_NAME);
            int credentialsId = 0;

            PasswordCredentials credentials = daos.getPasswordCredentialsDAO().findByProtocolEndPointAndUserName(conn, serviceAccessPointId, userName);
            if (credentials == null) {
                credentials = new PasswordCredentials(-1, searchKey, userName, serviceAccessPointId);
                credentials.setPassword(password);
                credentials.setEnablePassword(enablePassword);
                credentials.setKeyFingerPrint(keyFingerPrint);
                credentialsId = daos.getPasswordCredentialsDAO().insert(conn, credentials);
            } else {
                credentials.setUsername(userName);
                credentials.setSearchKey(searchKey);
                credentials.setPassword(password);
                credentials.setEnablePassword(enablePassword);
                credentials.setKeyFingerPrint(keyFingerPrint);
                daos.getPasswordCredentialsDAO().update(conn, credentials);
                credentialsId = credentials.getId();
            }
            setSAPDefaultCredentials(conn, serviceAccessPointId, credentialsId, areDefaultCredentials);
        } catch (SQLException e) {
            throw new EJBException(e.getMessage(), e);
        } finally {
            closeConnection(conn);
        }
    }

    public Integer replacePasswordCredentials(
        int serviceAccessPointID,
        int credentialsID,
        String userName,
        String searchKey,
        String password,
        String enablePassword, 
        String keyFingerPrint, 
        boolean areDefaultCredentials)
        throws EJBException, DcmInteractionException {
        try {
            DERequestParameters requestParameters = new DERequestParameters(this);
            requestParameters.put(SAP_ID_PARAM_NAME, serviceAccessPointID);
            requestParameters.put(CREDENTIALS_ID_PARAM_NAME, credentialsID);
            requestParameters.put(USER_NAME_PARAM_NAME, userName);
            requestParameters.put(SEARCH_KEY_PARAM_NAME, searchKey);
            requestParameters.put(PASSWORD_PARAM_NAME, password);
            requestParameters.put(ENABLE_PASSWORD_PARAM_NAME, enablePassword);
            requestParameters.put(KEY_FINGERPRINT_NAME, keyFingerPrint);
            requestParameters.put(ARE_DEFAULT_CREDENTIALS_PARAM_NAME, areDefaultCredentials);
            return createDeploymentRequest(serviceAccessPointID, REPLACE_PASSWORD_CREDENTIALS_LDO_ID, requestParameters);
        } catch (Exception e) {
            logAndRethrow(e, log);
            return null;
        }
    }

    /**
     * Like postReplaceRSACredentials, this finds the row by stored CredentialsID and inserts a new
     * one when none exists. Here the update branch also takes credentialsId from the found row
     * before the default step.
     */
    public void postReplacePasswordCredentials(int deploymentRequestId, boolean isSuccess) throws EJBException, DcmInteractionException {
        if (!isSuccess) {
            return;
        }
        Connection conn = makeConnection();
        try {
            Request deploymentRequest = this.getDeploymentRequest(deploymentRequestId);
            int serviceAccessPointId = validateIntParameter(deploymentRequest, SAP_ID_PARAM_NAME);
            int credentialsId = validateIntParameter(deploymentRequest, CREDENTIALS_ID_PARAM_NAME);

            String userName = deploymentRequest.getStringRequestVariableValue(USER_NAME_PARAM_NAME);
            String searchKey = deploymentRequest.getStringRequestVariableValue(SEARCH_KEY_PARAM_NAME);
            String password = deploymentRequest.getStringRequestVariableValue(PASSWORD_PARAM_NAME);
            String enablePassword = deploymentRequest.getStringRequestVariableValue(ENABLE_PASSWORD_PARAM_NAME);
            String keyFingerPrint = deploymentRequest.getStringRequestVariableValue(KEY_FINGERPRINT_NAME);
            boolean areDefaultCredentials = deploymentRequest.getBooleanRequestVariableValue(ARE_DEFAULT_CREDENTIALS_PARAM_NAME);

            // Only the stored CredentialsID drives the lookup. The stored access point id is used
            // for a newly inserted row and for the default step, not to check the found row.
            PasswordCredentials credentials = daos.getPasswordCredentialsDAO().findById(conn, credentialsId);
            if (credentials == null) {
                credentials = new PasswordCredentials(-1, searchKey, userName, serviceAccessPointId);
                credentials.setPassword(password);
                credentials.setEnablePassword(enablePassword);
                credentials.setKeyFingerPrint(keyFingerPrint);
                credentialsId = daos.getPasswordCredentialsDAO().insert(conn, credentials);
            } else {
                credentials.setUsername(userName);
                credentials.setSearchKey(searchKey);
                credentials.setPassword(password);
                credentials.setEnablePassword(enablePassword);
                credentials.setKeyFingerPrint(keyFingerPrint);
                daos.getPasswordCredentialsDAO().update(conn, credentials);
                credentialsId = credentials.getId();
            }
            setSAPDefaultCredentials(conn, serviceAccessPointId, credentialsId, areDefaultCredentials);
        } catch (SQLException e) {
            throw new EJBException(e.getMessage(), e);
        } finally {
            closeConnection(conn);
        }
    }
    
    /**
     * Same shape as removeRSACredentials; only the identifier passed to createDeploymentRequest
     * differs.
     */
    public Integer removePasswordCredentials(int serviceAccessPointID, int credentialsID) throws EJBException, DcmInteractionException {
        try {
            DERequestParameters requestParameters = new DERequestParameters(this);
            requestParameters.put(SAP_ID_PARAM_NAME, serviceAccessPointID);
            requestParameters.put(CREDENTIALS_ID_PARAM_NAME, credentialsID);
            return createDeploymentRequest(serviceAccessPointID, REMOVE_PASSWORD_CREDENTIALS_LDO_ID, requestParameters);
        } catch (Exception e) {
            logAndRethrow(e, log);
            return null;
        }
    }

    /**
     * SNMP credentials have no user name; the community string serves as the lookup key in
     * postCreateSNMPCredentials.
     */
    public Integer createSNMPCredentials(
        int serviceAccessPointID,
        String community,
        String searchKey,
        boolean areDefaultCredentials)
        throws EJBException, DcmInteractionException {
        try {
            DERequestParameters requestParameters = new DERequestParameters(this);
            requestParameters.put(SAP_ID_PARAM_NAME, serviceAccessPointID);
            requestParameters.put(COMMUNITY_PARAM_NAME, community);
            requestParameters.put(SEARCH_KEY_PARAM_NAME, searchKey);
            requestParameters.put(ARE_DEFAULT_CREDENTIALS_PARAM_NAME, areDefaultCredentials);
            return createDeploymentRequest(serviceAccessPointID, CREATE_SNMP_CREDENTIALS_LDO_ID, requestParameters);
        } catch (Exception e) {
            logAndRethrow(e, log);
            return null;
        }
    }

    public void postCreateSNMPCredentials(int deploymentRequestId, boolean isSuccess) throws EJBException, DcmInteractionException {
        if (!isSuccess) {
            return;
        }
        Connection conn = makeConnection();
        try {
            Request deploymentRequest = this.getDeploymentRequest(deploymentRequestId);
            int serviceAccessPointId = validateIntParameter(deploymentRequest, SAP_ID_PARAM_NAME);
            String searchKey = deploymentRequest.getStringRequestVariableValue(SEARCH_KEY_PARAM_NAME);
            String community = deploymentRequest.getStringRequestVariableValue(COMMUNITY_PARAM_NAME);
            boolean areDefaultCredentials = deploymentRequest.getBooleanRequestVariableValue(ARE_DEFAULT_CREDENTIALS_PARAM_NAME);

            int credentialsId = 0;
            // Matches on access point plus community, so the same community on the same access
            // point keeps a single row. For example, creating community ops twice on access point
            // 3 updates the first row instead of inserting a second.
            SNMPCredentials credentials = daos.getSNMPCredentialsDAO().findByProtocolEndPointAndCommunity(conn, serviceAccessPointId, community);
            if (credentials == null) {
                credentials = new SNMPCredentials(-1, searchKey, community, serviceAccessPointId);
                credentialsId = daos.getSNMPCredentialsDAO().insert(conn, credentials);
            } else {
                credentials.setCommunity(community);
                credentials.setSearchKey(searchKey);
                daos.getSNMPCredentialsDAO().update(conn, credentials);
                credentialsId = credentials.getId();
            }
            setSAPDefaultCredentials(conn, serviceAccessPointId, credentialsId, areDefaultCredentials);
        } catch (SQLException e) {
            throw new EJBException(e.getMessage(), e);
        } finally {
            closeConnection(conn);
        }
    }

    public Integer replaceSNMPCredentials(
        int serviceAccessPointID,
        int credentialsID,
        String community,
        String searchKey,
        boolean areDefaultCredentials)
        throws EJBException, DcmInteractionException {
        try {
            DERequestParameters requestParameters = new DERequestParameters(this);
            requestParameters.put(SAP_ID_PARAM_NAME, serviceAccessPointID);
            requestParameters.put(CREDENTIALS_ID_PARAM_NAME, credentialsID);
            requestParameters.put(SEARCH_KEY_PARAM_NAME, searchKey);
            requestParameters.put(COMMUNITY_PARAM_NAME, community);
            requestParameters.put(ARE_DEFAULT_CREDENTIALS_PARAM_NAME, areDefaultCredentials);
            return createDeploymentRequest(serviceAccessPointID, REPLACE_SNMP_CREDENTIALS_LDO_ID, requestParameters);
        } catch (Exception e) {
            logAndRethrow(e, log);
            return null;
        }
    }

    /**
     * Unlike the create path, the community can change here, because the row is found by
     * CredentialsID rather than by community.
     */
    public void postReplaceSNMPCredentials(int deploymentRequestId, boolean isSuccess) throws EJBException, DcmInteractionException {
        if (!isSuccess) {
            return;
        }
        Connection conn = makeConnection();
        try {
            Request deploymentRequest = this.getDeploymentRequest(deploymentRequestId);
            int serviceAccessPointId = validateIntParameter(deploymentRequest, SAP_ID_PARAM_NAME);
            int credentialsId = validateIntParameter(deploymentRequest, CREDENTIALS_ID_PARAM_NAME);
            String searchKey = deploymentRequest.getStringRequestVariableValue(SEARCH_KEY_PARAM_NAME);
            String community = deploymentRequest.getStringRequestVariableValue(COMMUNITY_PARAM_NAME);
            boolean areDefaultCredentials = deploymentRequest.getBooleanRequestVariableValue(ARE_DEFAULT_CREDENTIALS_PARAM_NAME);
            SNMPCredentials credentials = daos.getSNMPCredentialsDAO().findById(conn, credentialsId);
            if (credentials == null) {
                credentials = new SNMPCredentials(-1, searchKey, community, serviceAccessPointId);
                credentialsId = daos.getSNMPCredentialsDAO().insert(conn, credentials);
            } else {
                credentials.setCommunity(community);
                credentials.setSearchKey(searchKey);
                daos.getSNMPCredentialsDAO().update(conn, credentials);
                credentialsId = credentials.getId();
            }
            setSAPDefaultCredentials(conn, serviceAccessPointId, credentialsId, areDefaultCredentials);
        } catch (SQLException e) {
            throw new EJBException(e.getMessage(), e);
        } finally {
            closeConnection(conn);
        }
    }

    public Integer removeSNMPCredentials(int serviceAccessPointID, int credentialsID) throws EJBException, DcmInteractionException {
        try {
            DERequestParameters requestParameters = new DERequestParameters(this);
            requestParameters.put(SAP_ID_PARAM_NAME, serviceAccessPointID);
            requestParameters.put(CREDENTIALS_ID_PARAM_NAME, credentialsID);
            return createDeploymentRequest(serviceAccessPointID, REMOVE_SNMP_CREDENTIALS_LDO_ID, requestParameters);
        } catch (Exception e) {
            logAndRethrow(e, log);
            return null;
        }
    }

    /**
     * Makes the access point's default credentials id agree with the flag for one credentials row.
     * With the flag true, the default becomes credentialsId whatever it was. With the flag false,
     * the default is cleared only if it currently points at this row. For example, with default 7:
     * false with id 7 sets null, false with id 5 leaves 7, and true with id 5 sets 5. Runs on the
     * caller's connection and lets SQLException reach the caller.
     */
    private void setSAPDefaultCredentials(Connection conn, int serviceAccessPointId, int credentialsId, boolean areDefaultCredentials) throws SQLException {
        ProtocolEndPoint sap = daos.getProtocolEndPointDAO().findById(conn, serviceAccessPointId);
        if (areDefaultCredentials) {
            sap.setDefaultCredentialsId(new Integer(credentialsId));
            daos.getProtocolEndPointDAO().update(conn, sap);
        } else {
            Integer defaultCredentialsId = sap.getDefaultCredentialsId();
            // A null default means the access point has none, so there is nothing to clear and no
            // update is written.
            if (defaultCredentialsId != null) {
                if (defaultCredentialsId.intValue() == credentialsId) {
                    sap.setDefaultCredentialsId(null);
                    daos.getProtocolEndPointDAO().update(conn, sap);
                }
            }
        }
    }
    
    /**
     * Handles removal for RSA, password and SNMP rows alike. It loads the generic credentials row
     * by the stored id, clears the access point's default if it points at that row, then deletes
     * through the DAO matching the row's type id. If no row has that id, nothing is changed.
     */
    public void postRemoveCredentials(int deploymentRequestId, boolean isSuccess) throws EJBException, DcmInteractionException {
        if (!isSuccess) {
            return;
        }
        Connection conn = makeConnection();
        try {
            Request deploymentRequest = this.getDeploymentRequest(deploymentRequestId);
            int serviceAccessPointId = validateIntParameter(deploymentRequest, SAP_ID_PARAM_NAME);
            int credentialsId = validateIntParameter(deploymentRequest, CREDENTIALS_ID_PARAM_NAME);

            UserCredentials credentials = daos.getUserCredentialsDao().findById(conn, credentialsId);
            if (credentials != null) {
                // The default is cleared before the type-specific delete, so the access point
                // stops referring to the row before the row is removed.
                ProtocolEndPoint sap = daos.getProtocolEndPointDAO().findById(conn, serviceAccessPointId);
                Integer defaultCredentialsId = sap.getDefaultCredentialsId();
                if (defaultCredentialsId != null) {
                    if (defaultCredentialsId.intValue() == credentialsId) {
                        sap.setDefaultCredentialsId(null);
                        daos.getProtocolEndPointDAO().update(conn, sap);
                    }
                }
                if (credentials.getCredentialsTypeId() == CredentialsType.RSA.getId()) {
                    daos.getRsaCredentialsDAO().delete(conn, credentialsId);
                } else if (credentials.getCredentialsTypeId() == CredentialsType.PASSWORD.getId()) {
                    daos.getPasswordCredentialsDAO().delete(conn, credentialsId);
                } else if (credentials.getCredentialsTypeId() == CredentialsType.SNMP.getId()) {
                    daos.getSNMPCredentialsDAO().delete(conn, credentialsId);
                } else {
                    // This exception is not caught by the SQLException handler below. It leaves
                    // the method as thrown after the finally block closes the connection.
                    throw new KanahaSystemException(ErrorCode.unexpectedKanahaException, "Unknown credentials type id: " + credentials.getCredentialsTypeId());
                }
            }
        } catch (SQLException e) {
            throw new EJBException(e.getMessage(), e);
        } finally {
            closeConnection(conn);
        }
    }
    
}
