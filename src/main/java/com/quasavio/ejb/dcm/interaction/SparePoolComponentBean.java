/*
 * Prepares or cleans up a server in a spare pool, either by queuing a deployment workflow or by
 * acting on the pool's software stack directly. Both public methods open a connection and reject
 * the server if it is missing, is tied to a cluster or dedicated cluster, or has a current
 * recommendation. They then ask WorkflowResolver whether a workflow exists for the pool and
 * request type. If one exists, they queue a deployment request carrying the pool and server ids
 * and return its id. Otherwise they look up the pool's software stack and install it on the
 * server, or uninstall it, through a proxy.
 */
package com.quasavio.ejb.dcm.interaction;

import com.quasavio.kanaha.datacentermodel.DcmObjectSoftwareStack;
import com.quasavio.kanaha.datacentermodel.Server;
import com.quasavio.kanaha.de.messagetranslator.WorkflowResolver;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;

import javax.ejb.EJBException;
import javax.ejb.SessionBean;

import org.apache.log4j.Logger;

public class SparePoolComponentBean extends BaseComponent implements SessionBean {

    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n5724-F75\n(C) Copyright IBM Corp.  2003\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
    private static Logger log = Logger.getLogger(SparePoolComponentBean.class);
    /**
     * These request type ids both select the workflow for the pool and tag the deployment request,
     * so each must stay paired with its install or uninstall path.
     */
    private static final String INIT_SERVER_REQUEST_TYPE_ID = "1219000000";
    private static final String CLEANUP_SERVER_REQUEST_TYPE_ID = "1219000001";
    /**
     * These names are the keys under which the pool and server ids are stored in the request
     * parameters.
     */
    private static final String POOL_ID_PARAM_NAME = "SparePoolID";
    private static final String SERVER_ID_PARAM_NAME = "ServerID";

    /**
     * Initialize server.
     * 
     * @param sparePoolId
     * @param serverId
     * @return Request id if a workflow was started, otherwise the result of
     *         the software stack installation
     * @throws EJBException
     * @throws DcmInteractionException
     */
    public Integer initializeServer(int sparePoolId, int serverId)
            throws EJBException, DcmInteractionException {

        // Declared outside the try so the finally block can close it; if makeConnection throws,
        // null is what gets passed to closeConnection.
        Connection conn = null;

        try {
            conn = makeConnection();

            // make sure server is not assigned to any cluster
            Server theServer = daos.getServerDao().findByPrimaryKey(conn,
                    serverId);
            // The not-found error carries two message arguments: the object kind and the id turned
            // into a string.
            if (theServer == null) {
                throw new DcmInteractionException(
                        ErrorCode.dcmObjectNotFound, new String[] { "server",
                                "" + serverId });
            }
            // A server counts as assigned if either its cluster id or its dedicated cluster id is
            // set.
            if ((theServer.getClusterId() != null)
                    || (theServer.getDedicatedClusterId() != null)) {
                throw new DcmInteractionException(
                        ErrorCode.ejbServerIsAssigned, theServer.getName());
            }
            // A server with even one current recommendation is rejected with the same assigned
            // error as a cluster member.
            if (daos.getRecommendationDao().findCurrentByServer(conn, serverId)
                    .size() > 0) {
                throw new DcmInteractionException(
                        ErrorCode.ejbServerIsAssigned, theServer.getName());
            }

            // Check that a workflow exists for the operation
            String workflowId = WorkflowResolver.getWorkflowId(sparePoolId,
                    INIT_SERVER_REQUEST_TYPE_ID);
            // A null workflow id means no workflow is defined, and the work is done directly
            // instead.
            if (workflowId != null) {
                // If so, create a deployment request
                DERequestParameters params = new DERequestParameters(this);
                params.put(POOL_ID_PARAM_NAME, sparePoolId);
                params.put(SERVER_ID_PARAM_NAME, serverId);
                // The caller gets the new request id; no stack work happens here.
                return createDeploymentRequest(sparePoolId,
                        INIT_SERVER_REQUEST_TYPE_ID, params);
            } else {
                // Workflow doesn't exist, so perform the operation directly.
                DcmObjectSoftwareStack objectStackAssoc = daos
                        .getDcmObjectSoftwareStackDao().findByDcmObjectId(conn,
                                sparePoolId);
                // A pool with no software stack association cannot be handled directly, so the
                // error names the pool id.
                if (objectStackAssoc == null) {
                    throw new DcmInteractionException(
                            ErrorCode.ejbNoSoftwareStack,
                            "sparePoolId=" + sparePoolId);
                } else {
                    int softwareStackId = objectStackAssoc.getStackId();
                    // The install result is returned, and the finally block still closes the
                    // connection afterward.
                    return new SoftwareStackComponentProxy().install(
                            softwareStackId, serverId);
                }
            }
        } catch (Exception ex) {
            // Every exception goes through logAndRethrow, including the DcmInteractionExceptions
            // thrown above.
            logAndRethrow(ex, log);
        } finally {
            closeConnection(conn);
        }
        // Reached only if logAndRethrow returns normally instead of throwing.
        return null;
    }

    /**
     * Cleanup server.
     * 
     * @param sparePoolId
     * @param serverId
     * @return Request id if a workflow was started, otherwise the result of
     *         the software stack uninstallation
     * @throws EJBException
     * @throws DcmInteractionException
     */
    public Integer cleanupServer(int sparePoolId, int serverId)
            throws EJBException, DcmInteractionException {

        // Mirrors initializeServer except for the cleanup request type and the uninstall call;
        // keep the two checks in step when changing either.
        Connection conn = null;

        try {
            conn = makeConnection();

            // make sure server is not assigned to any cluster
            Server theServer = daos.getServerDao().findByPrimaryKey(conn,
                    serverId);
            if (theServer == null) {
                throw new DcmInteractionException(
                        ErrorCode.dcmObjectNotFound, new String[] { "server",
                                "" + serverId });
            }
            // These assignment checks are the same as the ones in initializeServer, so cleanup is
            // refused for servers in use.
            if ((theServer.getClusterId() != null)
                    || (theServer.getDedicatedClusterId() != null)) {
                throw new DcmInteractionException(
                        ErrorCode.ejbServerIsAssigned, theServer.getName());
            }
            if (daos.getRecommendationDao().findCurrentByServer(conn, serverId)
                    .size() > 0) {
                throw new DcmInteractionException(
                        ErrorCode.ejbServerIsAssigned, theServer.getName());
            }

            // Check that a workflow exists for the operation
            String workflowId = WorkflowResolver.getWorkflowId(sparePoolId,
                    CLEANUP_SERVER_REQUEST_TYPE_ID);
            // The workflow lookup uses the cleanup request type, so a pool can have a workflow for
            // one operation and not the other.
            if (workflowId != null) {
                // If so, create a deployment request
                DERequestParameters params = new DERequestParameters(this);
                params.put(POOL_ID_PARAM_NAME, sparePoolId);
                params.put(SERVER_ID_PARAM_NAME, serverId);
                return createDeploymentRequest(sparePoolId,
                        CLEANUP_SERVER_REQUEST_TYPE_ID, params);
            } else {
                // Workflow doesn't exist, so perform the operation directly.
                DcmObjectSoftwareStack objectStackAssoc = daos
                        .getDcmObjectSoftwareStackDao().findByDcmObjectId(conn,
                                sparePoolId);
                if (objectStackAssoc == null) {
                    throw new DcmInteractionException(
                            ErrorCode.ejbNoSoftwareStack,
                            "sparePoolId=" + sparePoolId);
                } else {
                    int softwareStackId = objectStackAssoc.getStackId();
                    // With no workflow, the pool's stack is uninstalled from the server directly,
                    // and that result is returned.
                    return new SoftwareStackComponentProxy().uninstall(
                            softwareStackId, serverId);
                }
            }
        } catch (Exception ex) {
            // Errors from any step, including the not-found and assigned checks, are logged and
            // rethrown here.
            logAndRethrow(ex, log);
        } finally {
            closeConnection(conn);
        }
        // Reached only if logAndRethrow returns without throwing.
        return null;
    }
}
