package com.quasavio.ejb.dcm.interaction;

import com.quasavio.ejb.deadaptor.DEAdaptorProxy;
import com.quasavio.ejb.deadaptor.IDEAdaptorProxy;
import com.quasavio.ejb.resource.ObjectStateException;
import com.quasavio.kanaha.datacentermodel.CommonUC;
import com.quasavio.kanaha.datacentermodel.DataCenterException;
import com.quasavio.kanaha.datacentermodel.DcmObjectSoftwareStack;
import com.quasavio.kanaha.datacentermodel.DcmObjectType;
import com.quasavio.kanaha.datacentermodel.Server;
import com.quasavio.kanaha.datacentermodel.SoftwarePatch;
import com.quasavio.kanaha.datacentermodel.SoftwareProduct;
import com.quasavio.kanaha.datacentermodel.SoftwareStack;
import com.quasavio.kanaha.datacentermodel.SoftwareStackEntry;
import com.quasavio.kanaha.datacentermodel.SoftwareStackType;
import com.quasavio.kanaha.datacentermodel.SoftwareState;
import com.quasavio.kanaha.datacentermodel.UCFactory;
import com.quasavio.kanaha.de.workflow.Request;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.exception.ObjectNotFoundException;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.ejb.EJBException;
import javax.ejb.SessionBean;

import org.apache.log4j.Logger;

/**
 * This EJB represents the Cluster in the Data Center.  It provides access to
 * basic operations that are performed on a Cluster.
 * 
 * Cluster operations are performed through the Deployment Engine. In general, 
 * each of the DCM related methods do at least these three things: 
 * <p>1) Validation of the parameters
 * <p>2) Create a request to the deployment engine
 * <p>3) Return the Deployment Request ID to the client (so the client may keep track of its progress)
 * 
 * In addition, there are also Post processing callbacks available. The most obvious cases
 * for this would be in those methods in which some interaction with the Agents needs to 
 * be performed via the DEAdaptor EJB.  Some operations do not involve the Agents directly
 * and thus have no callback mechanism
 */
public class ClusterComponentBean extends BaseComponent implements SessionBean {

    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n"
		+ "5724-F75\n"
		+ "(C) Copyright IBM Corp.  2003\n"
		+ "All Rights Reserved\n"
		+ "US Government Users Restricted Rights -"
		+ "Use, duplication or \ndisclosure restricted by "
		+ "GSA ADP Schedule Contract with IBM Corp.";

    /**
     * An id of 0 stands for "no value" in the Integer parameters that accept it.
     */
    private static final int NULL_PARAMETER = 0;

    private static Logger log = Logger.getLogger(ClusterComponentBean.class);
  	  
   /*
	* The Following are request type IDs for DE requests.
	*/
    public static final String ADD_SERVER_REQUEST_TYPE_ID = "10001";
    /**
     * These type ids pick the kind of deployment engine request. The failed-removal id (10003)
     * sorts below the repaired-add id (10004).
     */
    public static final String REMOVE_SERVER_REQUEST_TYPE_ID = "10002";
    public static final String ADD_REPAIRED_SERVER_REQUEST_TYPE_ID = "10004";
    public static final String REMOVE_FAILED_SERVER_REQUEST_TYPE_ID = "10003";
    public static final String LIVE_UPGRADE_REQUEST_TYPE_ID = "10350000";
    public static final String ROLLING_UPGRADE_REQUEST_TYPE_ID = "10350001";

   /*
	* Parameter Names - These are the key parameters for the Name-Value Pairs
	* that are stuffed into a DE Request Variable.
	*/
    private static final String CLUSTER_ID_PARAM_NAME = "ClusterID";
    /**
     * These names are shared by the request-creating methods and the post callbacks, so a rename
     * must be made in both places.
     */
    private static final String SERVER_ID_PARAM_NAME = "ServerID";
    private static final String PATCH_ID_PARAM_NAME = "PatchID";


   /**
	* Creates a Deployment Engine request to add the server to a cluster.
	* This results in an asynchronous call to the deployment engine. When the request has completed, the postAddServer method will be called.
	* @param clusterId
	* @param serverId
	* @return Integer - Deployment Engine request id
	*/
    public Integer addServer(int clusterId, Integer serverId) 
    throws EJBException, DcmInteractionException {

        Integer returnValue = null;
        Connection conn = makeConnection();
        try  {
            // A server id of 0 is treated like null, meaning no server is specified. In that case
            // no lookup or assignment check is done, and a null ServerID goes into the request.
            if (serverId != null && (serverId.intValue() == NULL_PARAMETER)) {
                serverId = null;
            }

            if (serverId != null) {
                Server server =
                    daos.getServerDao().findByPrimaryKey(
                                    conn,
                                    serverId.intValue());
                if (server == null) {
                    throw new DcmInteractionException(
                            ErrorCode.dcmObjectNotFound,
                            new String[] { DcmObjectType.SERVER.getName(), serverId + "" });
                }
                // The server must not belong to any cluster yet, or the request is refused before
                // anything is sent to the deployment engine.
                if (server.getClusterId() != null) {
                    throw new DcmInteractionException(
                            ErrorCode.ejbServerIsAssigned, server.getName());
                }
            }

            // The parameter names used here must match the names the post callbacks read back from
            // the request.
            DERequestParameters reqParams = new DERequestParameters(this);
            reqParams.put(CLUSTER_ID_PARAM_NAME, clusterId);
            reqParams.put(SERVER_ID_PARAM_NAME, serverId);
            returnValue =
                createDeploymentRequest(
                    clusterId,
                    ADD_SERVER_REQUEST_TYPE_ID,
                    reqParams);
        } catch (Exception exception) {
            // Every failure in the try block, including the DcmInteractionException thrown above,
            // is passed to logAndRethrow.
            logAndRethrow(exception, log);
        }
        finally {
            // The connection is closed on every path, including failed validation.
            closeConnection(conn);
        }
        return returnValue;
    }

    /**
     * This callback method is called after a "addServer" DE request has been
     * processed. It will perform the back end logic that needs to be performed
     * once a server has been added to a cluster. This method is called by
     * the DE Daemon code.
     * 
     * @param requestId
     */
    public void postAddServer(int requestId)
            throws EJBException, DcmInteractionException {
        Connection conn = makeConnection();
        try {
            // Look up Deployment Request from Database
            Request request = getDeploymentRequest(requestId);

            int clusterId =
                validateIntParameter(request, CLUSTER_ID_PARAM_NAME);
            int serverId = 0;
            // The server id is read from the request's output variables first, then from the input
            // variables if that value does not parse as an int. The error for two failed reads
            // reports the output variable's string.
            try {
                serverId =
                    request.getIntRequestOutputVariableValue(
                        SERVER_ID_PARAM_NAME);
            } catch (NumberFormatException nfe) {
                try {
                    serverId =
                        request.getIntRequestVariableValue(SERVER_ID_PARAM_NAME);
                } catch (NumberFormatException nfe2) {
                    throw new DcmInteractionException(
                        ErrorCode.deInvalidArgument,
                        new String[] {
                            SERVER_ID_PARAM_NAME,
                            request.getStringRequestOutputVariableValue(
                                SERVER_ID_PARAM_NAME)});
                }
            }

            Server server =
                daos.getServerDao().findByPrimaryKey(conn, true, serverId);
            // Once the deployment engine has finished, a missing server is reported as an invalid
            // argument, not as object-not-found.
            if (server == null) {
                throw new DcmInteractionException(
                        ErrorCode.deInvalidArgument,
                        new String[] {
                                    SERVER_ID_PARAM_NAME,
                                    Integer.toString(serverId)});
            }

            IDEAdaptorProxy deAdaptor = new DEAdaptorProxy();
            // addServer on the adaptor is only called while the server has no cluster. If it
            // already has one, that step is skipped, but the lock release below still runs.
            if (server.getClusterId() == null) {
                log.debug("postAddServer(requestId=" + requestId + ", clusterId=" + clusterId + ", serverId=" + serverId + ")");
                deAdaptor.addServer(requestId, clusterId, serverId);
            }

            // The lock on the server is released whenever a lock time is set, whether or not the
            // add step ran above.
            if (server.getLockedUntil() != null) {
                deAdaptor.releaseServer(requestId, serverId);
            }
        } catch (SQLException e) {
            // Database errors surface as EJBException. Failures of the adaptor or the request
            // lookup are mapped to unexpectedDeploymentError, with the cause kept.
            throw new EJBException(e);
        } catch (ObjectStateException e) {
            throw new DcmInteractionException(ErrorCode.unexpectedDeploymentError, e.getMessage(), e);
        } catch (ObjectNotFoundException e) {
            throw new DcmInteractionException(ErrorCode.unexpectedDeploymentError, e.getMessage(), e);
        } finally {
            closeConnection(conn);
        }
    }


   /**
	* Creates a Deployment Engine request to add the repaired server to the 
	* cluster.
	* This results in an asynchronous call to the deployment engine.
	* @param clusterId
	* @param serverId
	* @return Integer - Deployment Engine request id
	*/
    public Integer addRepairedServer(int clusterId, int serverId) 
    throws EJBException, DcmInteractionException {

        Integer returnValue = null;
        Connection conn = makeConnection();
        try  {
            // Unlike addServer, the id here is a primitive int, so 0 is not mapped to "no server"
            // and goes straight to the lookup.
            Server server =daos.getServerDao().findByPrimaryKey( conn, serverId);
            if (server == null) {
                throw new DcmInteractionException(ErrorCode.dcmObjectNotFound, new String[] { DcmObjectType.SERVER.getName(), serverId + "" });
            }
            if (server.getClusterId() != null) {
                throw new DcmInteractionException(ErrorCode.ejbServerIsAssigned, server.getName());
            }

            DERequestParameters reqParams = new DERequestParameters(this);
            reqParams.put(CLUSTER_ID_PARAM_NAME, clusterId);
            reqParams.put(SERVER_ID_PARAM_NAME, serverId);
            returnValue = createDeploymentRequest( clusterId, ADD_REPAIRED_SERVER_REQUEST_TYPE_ID, reqParams);
        } catch (Exception exception) {
            logAndRethrow(exception, log);
        }
        finally {
            closeConnection(conn);
        }
        return returnValue;
    }

   /**
	* Creates a Deployment Engine request to remove the server (if specified) from the cluster.
	* This results in an asynchronous call to the deployment engine. When the request has completed, the postRemoveServer method will be called.
	* @param clusterId
	* @param serverId
	* @return Integer - Deployment Engine request id
	*/
    public Integer removeServer(int clusterId, Integer serverId) 
    throws EJBException, DcmInteractionException {

        Integer returnValue = null;
        Connection conn = makeConnection();
        try {
        	  //A server ID of 0 is treated as no server specified
            if (serverId != null && (serverId.intValue() == NULL_PARAMETER)) {
                serverId = null;
            }

            if (serverId != null) {
                Server server =
                    daos.getServerDao().findByPrimaryKey(
                                    conn,
                                    serverId.intValue());
                if (server == null) {
                    throw new DcmInteractionException(
                            ErrorCode.dcmObjectNotFound,
                            new String[] { DcmObjectType.SERVER.getName(), serverId + "" });
                }
                if (server.getClusterId() == null) {
                    throw new DcmInteractionException(
                            ErrorCode.ejbServerNotInCluster,
                            server.getName());
                }
            }

            DERequestParameters reqParams = new DERequestParameters(this);
            reqParams.put(CLUSTER_ID_PARAM_NAME, clusterId);
            reqParams.put(SERVER_ID_PARAM_NAME, serverId);
            returnValue = createDeploymentRequest(clusterId, REMOVE_SERVER_REQUEST_TYPE_ID, reqParams);
        } catch (Exception exception) {
            logAndRethrow(exception, log);
        }
        finally {
            closeConnection(conn);
        }
        return returnValue;
    }

	/**
	* This callback method is called after a "removeServer" DE request has been processed.  
    * @param requestId
	* It will perform the back end logic that needs to be performed once a server
	* has been removed from a Cluster. This method is called by the DE Daemon
	* code.
	*/
    public void postRemoveServer(int requestId) throws EJBException, DcmInteractionException {
        Connection conn = makeConnection();
        try {
            // Look up Deployment Request from Database
            Request request = getDeploymentRequest(requestId);
            int clusterId = validateIntParameter(request, CLUSTER_ID_PARAM_NAME);
            int serverId = 0;
            try {
                // The id is read the same way as in postAddServer: output variable first, then
                // input variable, with the output variable's string in the error.
                serverId = request.getIntRequestOutputVariableValue(SERVER_ID_PARAM_NAME);
            } catch (NumberFormatException nfe) {
                try {
                    serverId = request.getIntRequestVariableValue(SERVER_ID_PARAM_NAME);
                } catch (NumberFormatException nfe2) {
                    throw new DcmInteractionException(
                            ErrorCode.deInvalidArgument,
                            new String[] {SERVER_ID_PARAM_NAME, request.getStringRequestOutputVariableValue(SERVER_ID_PARAM_NAME) });
                }
            }

            Server server = daos.getServerDao().findByPrimaryKey(conn, true, serverId);
            if (server == null) {
                throw new DcmInteractionException(
                        ErrorCode.deInvalidArgument,
                        new String[] { SERVER_ID_PARAM_NAME, Integer.toString(serverId) });
            }

            IDEAdaptorProxy deAdaptor = new DEAdaptorProxy();
            // The server is only removed through the adaptor while it still has a cluster. If it
            // has none, that step is skipped, but the lock below is still released.
            if (server.getClusterId() != null) {
                log.debug("postRemoveServer(requestId=" + requestId + ", clusterId=" + clusterId + ", serverId=" + serverId + ")");
                deAdaptor.removeServer(requestId, serverId);
            }

            if (server.getLockedUntil() != null) {
                deAdaptor.releaseServer(requestId, serverId);
            }
        } catch (SQLException e) {
            throw new EJBException(e);
        } catch (ObjectStateException e) {
            throw new DcmInteractionException(ErrorCode.unexpectedDeploymentError,
                    e.getMessage(), e);
        } catch (ObjectNotFoundException e) {
            throw new DcmInteractionException(ErrorCode.unexpectedDeploymentError, e.getMessage(), e);
        }  finally {
            closeConnection(conn);
        }
    }

	/**
	* Creates a Deployment Engine request to remove the failed server from the cluster.
	* This results in an asynchronous call to the deployment engine.
	* @param clusterId
	* @param serverId
	* @return Integer - Deployment Engine request id
	*/
    public Integer removeFailedServer(int clusterId, int serverId) 
    throws EJBException, DcmInteractionException {

        Integer returnValue = null;
        Connection conn = makeConnection();
        try {

            Server server = daos.getServerDao().findByPrimaryKey(conn, serverId);
            if (server == null) {
                throw new DcmInteractionException(ErrorCode.dcmObjectNotFound, new String[] { DcmObjectType.SERVER.getName(), serverId + "" });
            }
            // The server must already belong to a cluster before a failed-server removal is
            // requested.
            if (server.getClusterId() == null) {
                throw new DcmInteractionException(ErrorCode.ejbServerNotInCluster, server.getName());
            }

            DERequestParameters reqParams = new DERequestParameters(this);
            reqParams.put(CLUSTER_ID_PARAM_NAME, clusterId);
            reqParams.put(SERVER_ID_PARAM_NAME, serverId);
            returnValue = createDeploymentRequest(clusterId, REMOVE_FAILED_SERVER_REQUEST_TYPE_ID, reqParams);
        } catch (Exception exception) {
            logAndRethrow(exception, log);
        }
        finally {
            closeConnection(conn);
        }
        return returnValue;
    }

   /**
	* Creates a Deployment Engine request to do a live upgrade of a cluster
	* @param clusterId - ID of Cluster to be upgraded
	* @param patchId -  ID of patch to be applied to the cluster
	* @return Integer - Deployment Engine request id
	*/
    public Integer liveUpgrade(int clusterId, Integer patchId) throws EJBException, DcmInteractionException {
        Integer returnValue = null;
        Connection conn = makeConnection();
        try {
            // A null patch id skips the existence check, and null is stored as PatchID in the
            // request.
            if (patchId != null) {
                SoftwarePatch patch = daos.getSoftwarePatchDao().findByPatchId(conn, patchId);
                if (patch == null) {
                    throw new DcmInteractionException(
                            ErrorCode.dcmObjectNotFound,
                            new String[] { DcmObjectType.SOFTWARE_PATCH.getName(), "" + patchId });
                }
            }

            DERequestParameters reqParams = new DERequestParameters(this);
            reqParams.put(CLUSTER_ID_PARAM_NAME, clusterId);
            reqParams.put(PATCH_ID_PARAM_NAME, patchId);
            returnValue = createDeploymentRequest(clusterId, LIVE_UPGRADE_REQUEST_TYPE_ID, reqParams);
        } catch (Exception exception) {
            logAndRethrow(exception, log);
        }
        finally {
            closeConnection(conn);
        }
        return returnValue;
    }

    /**
     * This callback method is called after a "liveUpgrade" DE request has been
     * processed. It will perform the back end logic that needs to be performed
     * once a cluster has been upgraded. This method is called by the DE Daemon
     * code.
     * 
     * @param requestId Result from calling liveUpgrade
     *  
     *  The patch is recorded as installed in the software stack associated with the cluster.
     */

    public void postLiveUpgrade(int requestId) throws EJBException, DcmInteractionException 	{ 
    	
        Connection conn = makeConnection();
        try {
            // Look up Deployment Request from Database
            Request request = getDeploymentRequest(requestId);
            int clusterId = validateIntParameter(request, CLUSTER_ID_PARAM_NAME);
            // Unlike the request side, the callback requires both ClusterID and PatchID to be
            // present as int parameters.
            int patchId = validateIntParameter(request, PATCH_ID_PARAM_NAME);
            //first, check if cluster DcmObject is associated with a stack already
            DcmObjectSoftwareStack clusterStackAssociation = daos.getDcmObjectSoftwareStackDao().findByDcmObjectId(conn, clusterId);
            SoftwareStack parentStack = null;
            int parentStackId = -1;
            // When no stack is associated yet, this is the first upgrade of the cluster. An
            // inherited stack named "Stack" plus the cluster id is created (cluster 42 gives
            // "Stack42") and linked to the cluster, so later upgrades find it through the
            // association lookup above.
            if (clusterStackAssociation == null)  {//no stack, so it must be the first upgrade 
            	//so, create a new stack
            	String stackName = "Stack" + clusterId;
            	parentStack = new SoftwareStack(-1, stackName, SoftwareStackType.INHERITED.getId(), false );
            	// The stack is built with id -1, and the id used from here on is the one returned
            	// by insert. The association must be created with that returned id, not with
            	// parentStack's field.
            	parentStackId = daos.getSoftwareStackDao().insert(conn, parentStack);
            	//associate this stack with the cluster
            	clusterStackAssociation = new DcmObjectSoftwareStack(-1, parentStackId, clusterId);
            	daos.getDcmObjectSoftwareStackDao().insert(conn, clusterStackAssociation);
            }
            else {//cluster already associated with a stack
            	parentStackId = clusterStackAssociation.getStackId();
            }
            //Get all products in inherited stacks of this cluster
            //And check if the same patch as being installed, has already been installed.
            //In that case, don't install it twice
            boolean hasAlreadyBeenInstalled = false;
            CommonUC uc = UCFactory.newCommonUC();
            Collection products = uc.findAllProductsByParentStackId(parentStackId, true, conn);
            Iterator iter = products.iterator();
            SoftwareProduct temp;
            while (iter.hasNext()){
                 temp = (SoftwareProduct) iter.next();
                 // A patch counts as installed when a product with the same id is already in one
                 // of this cluster's stacks. In that case no second stack entry is written, so
                 // repeated callbacks for the same patch leave one entry.
                 if (temp.getId() == patchId) {
                	//Already installed
                	hasAlreadyBeenInstalled = true;
                	break;
                 }
            }
         
            //if patch not yet installed, add software stack entry to the cluster's root stack
            if ( ! hasAlreadyBeenInstalled)  {
                //generate software stack POSITION
            	int nextAvailablePos = 10;//start from 10
            	// Positions come from the entries that are directly in the cluster's own stack.
            	Collection list = uc.findStackEntriesByParentStackId(parentStackId, conn);
            	if (list.size() > 0){ 
            	    // The returned collection is cast to ArrayList so the last entry can be read
            	    // by index; any other Collection type would fail here with a
            	    // ClassCastException.
            	    ArrayList array = (ArrayList) list;
            	    SoftwareStackEntry lastEntry = (SoftwareStackEntry) array.get(list.size()-1);
            	    // Positions advance in steps of 10 from the last entry in the returned order.
            	    // With no entries the patch gets position 10; with entries at 10 and 20 it
            	    // gets 30.
            	    nextAvailablePos = lastEntry.getPosition() + 10;
            	}
            	// The entry records the patch in that stack with state INSTALLED.
            	SoftwareStackEntry softwareStackEntry = 
            		new SoftwareStackEntry(-1, parentStackId, nextAvailablePos, new Integer(patchId), 
            				new Integer(SoftwareState.INSTALLED.getId()),
            				null);
            	uc.createSoftwareStackEntry(softwareStackEntry, conn);
            }
        } catch (SQLException e) {
            // Both database and data-center failures in this callback are wrapped as EJBException.
            throw new EJBException(e);
        } catch (DataCenterException e) {
            throw new EJBException(e); 
        }  finally {
            closeConnection(conn);
        }
    }

	/**
	 * Creates a Deployment Engine request to do a rolling upgrade of a cluster
	 * @param clusterId - ID of Cluster to be upgraded
	 * @param patchId -  ID of patch to be applied to the cluster
	 * @return Integer - Deployment Engine request id
	 */
	public Integer rollingUpgrade(int clusterId, Integer patchId) throws EJBException, DcmInteractionException {

        Integer returnValue = null;
        Connection conn = makeConnection();
        try {
            // Same rule as liveUpgrade: a null patch id skips the lookup and is passed to the
            // request as null.
            if (patchId != null) {
                SoftwarePatch patch = daos.getSoftwarePatchDao().findByPatchId(conn, patchId);
                if (patch == null) {
                    throw new DcmInteractionException(ErrorCode.dcmObjectNotFound, new String[] { DcmObjectType.SOFTWARE_PATCH.getName(), "" + patchId });
                }
            }

            DERequestParameters reqParams = new DERequestParameters(this);
            reqParams.put(CLUSTER_ID_PARAM_NAME, clusterId);
            reqParams.put(PATCH_ID_PARAM_NAME, patchId);
            returnValue = createDeploymentRequest(clusterId, ROLLING_UPGRADE_REQUEST_TYPE_ID, reqParams);
        } catch (Exception exception) {
            logAndRethrow(exception, log);
        }
        finally {
            closeConnection(conn);
        }
        return returnValue;
      }
	}
