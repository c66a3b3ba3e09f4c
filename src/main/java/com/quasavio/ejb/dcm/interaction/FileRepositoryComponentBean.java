/*
 * Turns file repository operations into deployment requests. Each of the three public methods
 * packs its arguments into a DERequestParameters under fixed parameter names. It then passes them,
 * with the repository id and a request type id, to the inherited createDeploymentRequest and
 * returns the Integer that call yields. Any Exception raised on the way goes to logAndRethrow with
 * this class's logger. Apart from static constants, no state is shared between calls.
 */
package com.quasavio.ejb.dcm.interaction;

import javax.ejb.EJBException;
import javax.ejb.SessionBean;

import org.apache.log4j.Logger;

public class FileRepositoryComponentBean extends BaseComponent implements SessionBean {
    public static final String IBM_COPYRIGHT = ""
        + "Licensed Materials - Property of Example Vendor\n"
        + "5724-F75\n"
        + "(C) Copyright Example Vendor  2003\n"
        + "All Rights Reserved\n"
        + "US Government Users Restricted Rights -Use, duplication or \n"
        + "disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";

    private static Logger log = Logger.getLogger(FileRepositoryComponentBean.class);

    /**
     * Each public method passes its own one of these ids to createDeploymentRequest, and that id
     * is what tells the requests apart.
     */
    private static final String GET_FILE_REQUEST_TYPE_ID
        = "1323000000";
    private static final String PUT_FILE_REQUEST_TYPE_ID
        = "1323000001";
    private static final String REMOVE_FILE_REQUEST_TYPE_ID
        = "1323000002";

    /**
     * These strings are the keys under which values are recorded in the request, so renaming one
     * changes what the stored request contains.
     */
    private static final String FILE_REPOSITORY_ID_PARAM_NAME = "FileRepositoryID";
    private static final String SOURCE_IP_PARAM_NAME = "SourceIPAddress";
    private static final String SOURCE_PATH_PARAM_NAME = "SourcePath";
    private static final String SOURCE_FILE_NAME_PARAM_NAME = "SourceFileName";
    private static final String DEST_IP_PARAM_NAME = "DestinationIPAddress";
    private static final String DEST_PATH_PARAM_NAME = "DestinationPath";
    private static final String DEST_FILE_NAME_PARAM_NAME = "DestinationFileName";
    private static final String PATH_PARAM_NAME = "Path";
    private static final String FILE_NAME_PARAM_NAME = "FileName";

    /**
     * The repository id is used twice: it is stored as a parameter and also passed as the first
     * argument to createDeploymentRequest.
     */
    public Integer getFile(
        int fileRepositoryID,
        String sourcePath,
        String sourceFileName,
        String destinationIPAddress,
        String destinationPath,
        String destinationFileName) throws EJBException, DcmInteractionException {
        try {
            DERequestParameters params = new DERequestParameters(this);
            params.put(FILE_REPOSITORY_ID_PARAM_NAME, fileRepositoryID);
            params.put(SOURCE_PATH_PARAM_NAME, sourcePath);
            params.put(SOURCE_FILE_NAME_PARAM_NAME, sourceFileName);
            params.put(DEST_IP_PARAM_NAME, destinationIPAddress);
            params.put(DEST_PATH_PARAM_NAME, destinationPath);
            params.put(DEST_FILE_NAME_PARAM_NAME, destinationFileName);
            return createDeploymentRequest(fileRepositoryID, GET_FILE_REQUEST_TYPE_ID, params);
        } catch (Exception ex) {
            logAndRethrow(ex, log);
            // This line is reached only if logAndRethrow returns normally, and then the caller
            // gets null instead of a request id.
            return null;
        }
    }

    /**
     * Takes the same source and destination details as getFile, plus a source IP, and submits them
     * under the put request type.
     */
    public Integer putFile(
        int fileRepositoryID,
        String sourceIPAddress,
        String sourcePath,
        String sourceFileName,
        String destinationIPAddress,
        String destinationPath,
        String destinationFileName) throws EJBException, DcmInteractionException {
        try {
            DERequestParameters params = new DERequestParameters(this);
            params.put(FILE_REPOSITORY_ID_PARAM_NAME, fileRepositoryID);
            params.put(SOURCE_IP_PARAM_NAME, sourceIPAddress);
            params.put(SOURCE_PATH_PARAM_NAME, sourcePath);
            params.put(SOURCE_FILE_NAME_PARAM_NAME, sourceFileName);
            params.put(DEST_PATH_PARAM_NAME, destinationPath);
            params.put(DEST_FILE_NAME_PARAM_NAME, destinationFileName);
            return createDeploymentRequest(fileRepositoryID, PUT_FILE_REQUEST_TYPE_ID, params);
        } catch (Exception ex) {
            logAndRethrow(ex, log);
            // As in getFile, null comes back only if logAndRethrow returns instead of throwing.
            return null;
        }
    }

    /**
     * Removal works on one location, so it stores just Path and FileName, not the source and
     * destination keys used by the copy operations.
     */
    public Integer removeFile(
        int fileRepositoryID,
        String path,
        String fileName) throws EJBException, DcmInteractionException {
        try {
            DERequestParameters params = new DERequestParameters(this);
            params.put(FILE_REPOSITORY_ID_PARAM_NAME, fileRepositoryID);
            params.put(PATH_PARAM_NAME, path);
            params.put(FILE_NAME_PARAM_NAME, fileName);
            // The repository id is again both a parameter and the first argument.
            return createDeploymentRequest(fileRepositoryID, REMOVE_FILE_REQUEST_TYPE_ID, params);
        } catch (Exception ex) {
            logAndRethrow(ex, log);
            return null;
        }
    }
}
