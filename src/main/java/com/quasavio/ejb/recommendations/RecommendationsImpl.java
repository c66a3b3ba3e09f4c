package com.quasavio.ejb.recommendations;

import com.quasavio.ejb.operatingmode.EffectiveModeProxy;
import com.quasavio.ejb.operatingmode.IEffectiveModeProxy;
import com.quasavio.ejb.operatingmode.InvalidOperationsModeException;
import com.quasavio.ejb.resource.InsufficientResourcesException;
import com.quasavio.kanaha.datacentermodel.Cluster;
import com.quasavio.kanaha.datacentermodel.DcmObjectType;
import com.quasavio.kanaha.datacentermodel.OperatingModeType;
import com.quasavio.kanaha.datacentermodel.Recommendation;
import com.quasavio.kanaha.datacentermodel.Server;
import com.quasavio.kanaha.datacentermodel.dao.ClusterDAO;
import com.quasavio.kanaha.datacentermodel.dao.DAOFactory;
import com.quasavio.kanaha.datacentermodel.dao.RecommendationDAO;
import com.quasavio.kanaha.datacentermodel.dao.ServerDAO;
import com.quasavio.kanaha.jms.invocation.InvocationFactory;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.exception.ObjectNotFoundException;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;

import javax.ejb.EJBException;

import org.apache.log4j.Logger;

/**
 * 
 * This class implements all functions provided by the 
 * <code>Recommendations</code> bean with the exception of
 * <code>setMessageDrivenContext</code>, <code>ejbCreate</code> and
 * <code>ejbRemove</code>, which are implementation-specific.  It creates,
 * persists and deploys recommendations for scaling clusters.
 * <p>
 * 
 */
public class RecommendationsImpl {

	public static final String IBM_COPYRIGHT =
		"Licensed Materials - Property of Examplesoft\n"
			+ "5724-F75\n"
			+ "(C) Copyright Examplesoft Inc.  2003\n"
			+ "All Rights Reserved\n"
			+ "US Government Users Restricted Rights -Use, duplication or \n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Examplesoft Inc.";

	private static Logger log = Logger.getLogger(RecommendationsImpl.class);

	/** Fixed as well as hard-coded value for ThinkControl automatic action. */
	public static final String automaticApproveBy = "ThinkControl";

	ClusterDAO cDao = null;
	ServerDAO sDao = null;
	RecommendationDAO rDao = null;
	IEffectiveModeProxy opmode = null;
	DEFacade de = null;
	RecommendationChangeListener listener = null;

	RecommendationsImpl(DAOFactory daos) {
		this(daos.getClusterDao(), daos.getServerDao(), daos.getRecommendationDao(),
		new EffectiveModeProxy(),
		new DEFacadeImpl(daos),
		(RecommendationChangeListener) InvocationFactory
			.getInstance()
			.createProxy(RecommendationChangeListener.class));
	}

	/**
	 * Normal constructor used internally.
	 * 
	 * @param cDao
	 * @param sDao
	 * @param rDao
	 * @param opmode
	 * @param de
	 * @param listener
	 */
	RecommendationsImpl(
		ClusterDAO cDao,
		ServerDAO sDao,
		RecommendationDAO rDao,
		IEffectiveModeProxy opmode,
		DEFacade de,
		RecommendationChangeListener listener) {
		super();
		this.cDao = cDao;
		this.sDao = sDao;
		this.rDao = rDao;
		this.opmode = opmode;
		this.de = de;
		this.listener = listener;
	}

	/**
	 * <code>processRecommendations</code> takes as arguments arrays of cluster Ids,
	 * number of servers by which to scale, and reason for scale operation.  The
	 * implementation iterates over these arrays and <code>persistRecommendation</code>
	 * for each of them, performing the deployment request only if the cluster is in 
	 * <i>automatic</i> Operating Mode.  Pending capacity requests are obsoleted.
	 * <p>
	 * If Recommendation itself is a duplicate of any open recommendation it is ignored.
	 * Recommendation is pushed through add/removeServer functions if and only if 
	 * cluster is in AUTOMATIC mode.
	 * <p>
	 * @param clusterIds Cluster identifiers.
	 * @param delta number of servers by which to scale a cluster, if greater than
	 * 0 scale up, if less than 0 scale down.
	 * @param reason to scale cluster.
	 */
	void processRecommendations(
		Connection conn,
		int[] clusterIds,
		int[] delta,
		String[] reason) {

		// The three arrays are read in parallel by index, so delta and reason must be at least as
		// long as clusterIds or the loop throws ArrayIndexOutOfBoundsException.
		log.info("Recommendations.processRecommendations");

		for (int i = 0; i < clusterIds.length; i++) {
			int clusterId = clusterIds[i];
			int numberOfServers = delta[i];
			String reasonTxt = reason[i];

			try {
				// get cluster operating mode
				OperatingModeType opMode = opmode.getEffectiveMode(clusterId);

				// Zero deltas are skipped only in AUTOMATIC mode. In other modes a zero-delta
				// recommendation of type 0 is still stored, and storing it obsoletes the cluster's
				// current capacity recommendations.
				if (opMode.equals(OperatingModeType.AUTOMATIC)
					&& numberOfServers == 0) {
					// skip NO-OP requests for automatic mode
					continue;
				}

				// create recommendation snapshot, status 0 = pending
				Recommendation r =
					new Recommendation(
						-1,
						clusterId,
						getRequestTypeId(numberOfServers),
						null,
						numberOfServers,
						0,
						opMode.getId(),
						new Date(),
						null,
						null,
						null,
						reasonTxt);

				// This must run before persistRecommendation, which obsoletes every current
				// capacity recommendation and so would remove the match being looked for. Mode,
				// delta and status are compared, but reason is not.
				if (isDuplicate(conn, r)) {
					// duplicate is already processed 
					continue;
				}

				// and persist it
				r = persistRecommendation(conn, r);

				if (r != null && opMode.equals(OperatingModeType.AUTOMATIC)) {
					// deploy if automatic
					initiateDeloymentRequest(conn, r, automaticApproveBy, new Date(), "automatic mode");
				}

			} catch (ObjectNotFoundException e) {
				// A missing cluster aborts the whole loop, and the remaining clusters are not
				// processed. Clusters handled earlier in the loop have already been persisted
				// through conn.
				throw new EJBException(e);
			} catch (SQLException e) {
				throw new EJBException(e);
			}
		}
	}

	/**
	 * 
	 * Incremental undeploy request.  All arguments are required.  
	 * <p>
	 * This interface is not directly exposed to EJB clients, 
	 * but is used internally by the EJB implementation.
	 * 
	 * @param clusterId an identifier of the cluster.
	 * @param serverId an identifier of the server to undeploy.
	 * @param approvedBy who approved the request.
	 * @param description short explanation of the request.
	 * @throws ObjectNotFoundException cluster does not exist.
	 * @throws InvalidOperationsModeException cluster mode of operation is neither
	 * manual nor maintenance.
	 */
	void undeploySpecificServer(
		Connection conn,
		int clusterId,
		Integer serverId,
		String approvedBy,
		String description)
		throws ObjectNotFoundException, InvalidOperationsModeException {

		try {

			Cluster cluster = cDao.findByPrimaryKey(conn, clusterId);
			if (cluster == null) {
				throw new ObjectNotFoundException(DcmObjectType.CLUSTER, clusterId);
			}

			// get cluster operating mode
			OperatingModeType opMode = opmode.getEffectiveMode(clusterId);

			// Only MANUAL or MAINTENANCE is accepted here; deploy accepts MANUAL only.
			if (!opMode.equals(OperatingModeType.MANUAL)
				&& !opMode.equals(OperatingModeType.MAINTENANCE)) {
				throw new InvalidOperationsModeException(opMode);
			}

			// create snapshot, type 1 = reduce capacity, status 0 = pending
			Recommendation r =
				new Recommendation(
					-1,
					clusterId,
					1,
					serverId,
					-1,
					0,
					opMode.getId(),
					new Date(),
					null,
					null,
					approvedBy,
					description);
			// and persist it
			r = persistRecommendation(conn, r);
			if (r != null) {
				// An operator request counts as approved when it is created, so creation time is
				// used as the approval time. With a non-null serverId this yields exactly one
				// removeServer call for that server.
				initiateDeloymentRequest(conn, r, approvedBy, r.getCreationTime(), description);
			}

		} catch (SQLException e) {
			throw new EJBException(e);
		}
	}

	/**
	 * <code>deploy</code> takes as arguments cluster identifier,
	 * <code>count</code> of servers by which to scale, operator identifier.
	 * <P>
	 * This interface is not directly exposed to EJB clients, 
	 * but is used internally by the EJB implementation.
	 * <br>
	 * Implementation ensures that the cluster is in <i>manual</i> Operating Mode.
	 * Pending capacity requests are obsoleted.
	 * <p>
	 * Exception is thrown if current operating mode is not <code>MANUAL</code>.
	 * 
	 * @param clusterId Cluster identifier.
	 * @param numberOfServers number of servers by which to scale a cluster, if greater than
	 * 0 scale up, if less than 0 scale down.
	 * @param approvedBy who approved the request.
	 * @param description short explanation of the request.
	 * @throws ObjectNotFoundException cluster does not exist.
	 * @throws InvalidOperationsModeException cluster mode of operation does not allow to 
	 * request servers.
	 * @throws InsufficientResourcesException not enough resources available in server pool
	 * or in the cluster.
	 */
	void deploy(
		Connection conn,
		int clusterId,
		int numberOfServers,
		String approvedBy,
		String description)
		throws
			ObjectNotFoundException,
			InvalidOperationsModeException,
			InsufficientResourcesException {

		try {

			Cluster cluster = cDao.findByPrimaryKey(conn, clusterId);
			if (cluster == null) {
				throw new ObjectNotFoundException(DcmObjectType.CLUSTER, clusterId);
			}

			// get cluster operating mode
			OperatingModeType opMode = opmode.getEffectiveMode(clusterId);

			if (!opMode.equals(OperatingModeType.MANUAL)) {
				throw new InvalidOperationsModeException(opMode);
			}

			// The spare check runs only when the cluster has a pool. Example: requesting 3 with 2
			// spare servers throws; with no pool, a scale-up is not checked at all.
			if (numberOfServers > 0 && cluster.getPoolId() != null) {
				// check that there are enough spares to satisfy the request.
				if (numberOfServers
					> sDao.findSpareByPoolId(conn, cluster.getPoolId()).size()) {
					String details[] =
						{ "spare-pool", Integer.toString(cluster.getPoolId().intValue())};
					throw new InsufficientResourcesException(
						ErrorCode.ejbNoMoreServersAvailable,
						details);
				}
			} else if (
				numberOfServers < 0
					&& -numberOfServers
						> sDao.findOverflowByClusterId(conn, new Integer(clusterId)).size()) {
				String details[] = { "cluster", Integer.toString(clusterId)};
				throw new InsufficientResourcesException(
					ErrorCode.ejbNoMoreServersAvailable,
					details);
			}

			// create snapshot, status 0 = pending
			Recommendation r =
				new Recommendation(
					-1,
					clusterId,
					getRequestTypeId(numberOfServers),
					null,
					numberOfServers,
					0,
					opMode.getId(),
					new Date(),
					null,
					null,
					approvedBy,
					description);
			// and persist it
			r = persistRecommendation(conn, r);
			if (r != null) {
				initiateDeloymentRequest(conn, r, approvedBy, r.getCreationTime(), description);
			}

		} catch (SQLException e) {
			throw new EJBException(e);
		}

	}

	/**
	 * <code>approveRecommendation</code> requests processing of the Recommendation.
	 * <p>
	 * This interface is not directly exposed to EJB clients, 
	 * but is used internally by the EJB implementation.
	 * 
	 * @param recommendationId Recommendation ID.
	 * @param user Id of the caller approving recommendation.
	 * @param description free text description supplied by user.
	 * @throws ObjectNotFoundException whenever there is no Recommendation with the given Id.
	 * @throws ObsoleteRecommendationException Recommendation is not pending or not in
	 * semi-automatic mode and can not be approved.
	 */
	void approveRecommendation(
		Connection conn,
		int recommendationId,
		String user,
		String description)
		throws ObjectNotFoundException, ObsoleteRecommendationException {
		try {
			// lookup the recommendation, this throws if it does not exist
			Recommendation r = findRecommendation(conn, recommendationId);

			// getMode is the mode recorded when the recommendation was created, not the cluster's
			// current mode. Only pending (status 0) recommendations can be approved.
			if (r.getStatus() != 0
				|| r.getMode() != OperatingModeType.SEMI_AUTOMATIC.getId()) {
				throw new ObsoleteRecommendationException(recommendationId);
			}

			// initiate deployment
			initiateDeloymentRequest(conn, r, user, new Date(), description);

		} catch (SQLException e) {
			throw new EJBException(e);
		}
	}

	/**
	 * <code>declineRecommendation</code> asks that Recommendation be cancelled and
	 * not processed.  This is NOT for user to enter their own undeploy request
	 * (see <code>undeploySpecificServer</code> instead).
	 * <p>
	 * This interface is not directly exposed to EJB clients, 
	 * but is used internally by the EJB implementation.
	 * 
	 * @param recommendationId Recommendation ID.
	 * @param user Id of the caller rejecting recommendation.
	 * @param description free text description supplied by user.
	 * @throws ObjectNotFoundException whenever there is no Recommendation with the given Id.
	 * @throws ObsoleteRecommendationException Recommendation is not pending or not in
	 * semi-automatic mode and can not be canceled.
	 */
	void declineRecommendation(
		Connection conn,
		int recommendationId,
		String user,
		String description)
		throws ObjectNotFoundException, ObsoleteRecommendationException {

		try {

			// lookup the recommendation, this throws if it does not exist
			Recommendation r = findRecommendation(conn, recommendationId);

			// These are the same rules as approval, so a recommendation can be approved or
			// declined only once.
			if (r.getStatus() != 0
				|| r.getMode() != OperatingModeType.SEMI_AUTOMATIC.getId()) {
				throw new ObsoleteRecommendationException(recommendationId);
			}

			// just mark as canceled (status 5)
			setRecommendationStatus(conn, r, 5, user, new Date(), new Date());

		} catch (SQLException e) {
			throw new EJBException(e);
		}

	}

	/**
	 * <code>removeFailedServer</code> takes as arguments server identifier
	 * of the failed node, and <code>description</code> explaining the removal request. 
	 * 
	 * <p>
	 * Recommendation is pushed through the remove server function only in Automatic mode,
	 * where it is considered approved immediately.
	 * If after removal cluster falls below <code>min</code> constraint, it also requests
	 * addition of a new server.
	 * 
	 * @param serverId Identifier of the server that failed.
	 * @param description Information related to the failure.
	 * @throws ObjectNotFoundException for clusterId that does not exist
	 */
	void removeFailedServer(
		Connection conn,
		int clusterId,
		int serverId,
		String description)
		throws ObjectNotFoundException {

		try {

			// get cluster operating mode
			OperatingModeType opMode = opmode.getEffectiveMode(clusterId);

			// just scale down by 1, type 3 = remove failed server, status 0 = pending
			Recommendation r =
				new Recommendation(
					-1,
					clusterId,
					3,
					new Integer(serverId),
					-1,
					0,
					opMode.getId(),
					new Date(),
					null,
					null,
					null,
					description);

			// persist it
			r = persistRecommendation(conn, r);

			// The minimum-size check runs in every mode, and in AUTOMATIC mode it runs after the
			// removal has been pushed.
			if (r != null) {
				if (opMode.equals(OperatingModeType.AUTOMATIC)) {
					// deploy if automatic
					initiateDeloymentRequest(conn, r, automaticApproveBy, new Date(), description);
				}
				// check cluster size and in case it crossed boundary to 
				// less than min constraint request replacement
				addMissingServer(conn, clusterId, description);
			}
		} catch (SQLException e) {
			throw new EJBException(e);
		}

	}

	/**
	 * Checks if cluster violates minimal size constraint and requests
	 * server add if it does.
	 * 
	 * @param conn database connection.
	 * @param clusterId cluster identifier.
	 * @param description Information related to the failure.
	 * @throws ObjectNotFoundException whenever the cluster operating mode can not be found.
	 */
	private void addMissingServer(Connection conn, int clusterId, String description)
		throws ObjectNotFoundException {

		try {

			Cluster cluster = cDao.findByPrimaryKey(conn, clusterId);

			// Only one server is requested, whatever the shortfall. Example: with min 4 and 2
			// alive servers, one add is requested.
			if (cluster.getMinServers() > findNumberOfAliveServersByClusterId(conn, clusterId)) {

				// get cluster operating mode
				OperatingModeType opMode = opmode.getEffectiveMode(clusterId);

				// just attempt to scale up by 1, type 0 = additional capacity, status 0 = pending
				Recommendation r = new Recommendation(
						-1,
						clusterId,
						0,
						null,
						1,
						0,
						opMode.getId(),
						new Date(),
						null,
						null,
						null,
						"mininal number of servers constraint breached");

				// persist it
				int id = rDao.insert(conn, r);
				// Re-reading gives the id assigned by the insert, which the deployment engine and
				// the listener receive.
				r = rDao.findByPrimaryKey(conn, id);

				if (opMode.equals(OperatingModeType.AUTOMATIC)) {
					// deploy if automatic
					initiateDeloymentRequest(conn, r, automaticApproveBy, new Date(), description);
				}
			}

		} catch (SQLException e) {
			throw new EJBException(e);
		}

	}

	/**
	 * Adds a recommendation to add a repaired server to the cluster.
	 * <P>
	 * In Automatic mode the request is pushed into the deployment engine.
	 * 
	 * @param clusterId cluster identifier.
	 * @param replacementId id of the repaired server.
	 * @param description note added to the recommendation.
	 */
	void addRepairedServer(
		Connection conn,
		int clusterId,
		int replacementId,
		String description)
		throws ObjectNotFoundException {

		// The recommendation is persisted in every mode, but it is pushed only in AUTOMATIC mode.
		// In other modes it waits as pending with type 2, which approveRecommendation will not
		// accept unless it was created in SEMI_AUTOMATIC mode.
		try {

			// get cluster operating mode
			OperatingModeType opMode = opmode.getEffectiveMode(clusterId);

			// just scale up by 1, type 2 = add repaired server, status 0 = pending
			Recommendation r =
				new Recommendation(
					-1,
					clusterId,
					2,
					new Integer(replacementId),
					1,
					0,
					opMode.getId(),
					new Date(),
					null,
					null,
					null,
					description);

			// persist it
			r = persistRecommendation(conn, r);

			if (r != null && opMode.equals(OperatingModeType.AUTOMATIC)) {
				// deploy if automatic
				initiateDeloymentRequest(conn, r, automaticApproveBy, new Date(), "automatic mode");
			}

		} catch (SQLException e) {
			throw new EJBException(e);
		}
	}

	/**
	 * Called after the deployment for a particular recommendation has finished.
	 * Marks the recommendation as deployed or failed and notifies the listener.
	 * 
	 * @param recommendationId Recommendation Id.
	 * @param transitionAdapterRC true if successful, false if failed.
	 */
	void recommendationDeployed(
		Connection conn,
		int recommendationId,
		boolean transitionAdapterRC) {

		try {
			int sts;
			// Status 2 means deployed and status 3 means failed; approvedBy and approval time keep
			// their stored values.
			if (transitionAdapterRC) {
				// deployed
				sts = 2;
			} else {
				// failed
				sts = 3;
			}

			Recommendation r = rDao.findByPrimaryKey(conn, recommendationId);
			setRecommendationStatus(conn, r, sts, null, null, new Date());
			// The listener is notified only after the status update has succeeded; an SQLException
			// skips the notification.
			listener.deploymentFinished(recommendationId, r.getRecommendationTypeId(), r.getClusterId(), transitionAdapterRC);

		} catch (SQLException e) {
			throw new EJBException(e);
		}

	}

	/**
	 * Receives a notification whenever an effective operating mode changes.
	 * <p>
	 * When a cluster changes modes, all capacity recommendations still current
	 * for it are marked obsolete.  Errors are logged, not thrown.
	 * 
	 * @param typeId type of the configuration object, only clusters are handled.
	 * @param objectId id of the configuration object.
	 * @param previousOpmode previous operating mode.
	 * @param opmode new operating mode.
	 */
	public void effectiveModeChanged(
		Connection conn,
		int typeId,
		int objectId,
		String previousOpmode,
		String opmode) {

		// only care for the type
		if (typeId == DcmObjectType.CLUSTER.getId()) {
			try {

				// check that cluster with it exist
				Cluster cluster = cDao.findByPrimaryKey(conn, objectId);
				// This exception is caught just below and only logged, so a missing cluster
				// changes nothing.
				if (cluster == null) {
					throw new ObjectNotFoundException(DcmObjectType.CLUSTER, objectId);
				}

				// obsolete recommendations in this cluster
				Collection rs = rDao.findCurrentByCluster(conn, objectId);
				Iterator it = rs.iterator();
				while (it.hasNext()) {
					Recommendation r = (Recommendation) it.next();
					// Only capacity types 0 and 1 are obsoleted, while repaired-server and
					// failed-server recommendations stay current across a mode change.
					if (isCapacityOnDemand(r)) {
						// status 4 = obsolete
						setRecommendationStatus(conn, r, 4, null, null, null);
					}
				}

			} catch (ObjectNotFoundException e) {
				log.error(e.getLogString(), e);
			} catch (SQLException e) {
				log.error(e.getMessage(), e);
			}
		}
	}

	/** 
	 * Updates recommendation with given status and timestamps.
	 * 
	 */
	private void setRecommendationStatus(
		Connection conn,
		Recommendation r,
		int status,
		String approvedBy,
		Date approvalTime,
		Date completionTime)
		throws SQLException
	{
		// locking read
		Recommendation newr = rDao.findByPrimaryKey(conn, true, r.getId());
		// The locked, freshly read row is the one updated, and r supplies only the id. Null
		// arguments leave the stored values unchanged. Status codes used here: 0 pending, 1
		// pending deployment, 2 deployed, 3 failed or closed, 4 obsolete, 5 canceled.
		newr.setStatus(status);
		if (approvalTime != null) {
			newr.setApprovalTime(approvalTime);
		}
		if (approvedBy != null) {
			newr.setApprovedBy(approvedBy);
		}
		if (completionTime != null) {
			newr.setCompletionTime(completionTime);
		}
		rDao.update(conn, newr);

	}

	/**
	 * Inserts recommendation into DB. 
	 * <p>
	 * All recommendations current for the cluster are marked obsolete if they are 
	 * capacity requests, before new request is inserted.
	 * 
	 * @param conn connection supplied by caller
	 * @param newRecommendation recommendation to insert
	 * @return the stored recommendation.
	 */
	private Recommendation persistRecommendation(Connection conn, Recommendation newRecommendation)
	throws SQLException {

		// obsolete prior recommendations for the same cluster

		Collection rs = rDao.findCurrentByCluster(conn, newRecommendation.getClusterId());
		Iterator it = rs.iterator();
		while (it.hasNext()) {
			Recommendation current = (Recommendation) it.next();
			// Because capacity requests are obsoleted, at most one capacity recommendation per
			// cluster stays current after each persist.
			if (isCapacityOnDemand(current)) {
				// capacity recommendations can be obsoleted (status 4)
				setRecommendationStatus(conn, current, 4, null, null, null);
			}
		}

		// now actually insert the new Recommendation
		int id = rDao.insert(conn, newRecommendation);
		// The row is read back so the caller gets the id assigned by the insert, not the -1 passed
		// to the constructor.
		newRecommendation = rDao.findByPrimaryKey(conn, id);

		return newRecommendation;
	}

	/**
	 * Checks that given recommendation duplicates a current capacity recommendation
	 * with the same mode, number of servers and status.  In this case
	 * it may safely be ignored.
	 * <p>
	 * @param conn connection supplied by caller
	 * @param newRecommendation recommendation to check
	 * @return true if duplicate, false otherwise.
	 */
	private boolean isDuplicate(Connection conn, Recommendation newRecommendation)
	throws SQLException {

		Collection rs = rDao.findCurrentByCluster(conn, newRecommendation.getClusterId());
		Iterator it = rs.iterator();
		while (it.hasNext()) {
			Recommendation current = (Recommendation) it.next();
			if (isCapacityOnDemand(current)) {
				// Example: a pending +2 recommendation in the same mode makes a new pending +2 a
				// duplicate, while a pending +1 does not.
				if (current.getMode() == newRecommendation.getMode()
					&& current.getNumberOfServers() == newRecommendation.getNumberOfServers()
					&& current.getStatus() == newRecommendation.getStatus()) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 
	 * @param numberOfServers delta
	 * @return <code>regular</code> recommendation type for number of servers:
	 * 0 (additional capacity) unless the delta is negative, then 1 (reduce capacity).
	 */
	private int getRequestTypeId(int numberOfServers) {
		// A zero delta maps to type 0 (additional capacity).
		if (numberOfServers > 0) {
			return 0;
		} else if (numberOfServers < 0) {
			return 1;
		} else {
			return 0;
		}
	}

	private boolean isCapacityOnDemand(Recommendation recommendation) {
		boolean rv = false;
		// Types 0 and 1 count as capacity requests; every other type returns false.
		switch (recommendation.getRecommendationTypeId()) {
			case 0 :
			case 1 :
				rv = true;
				break;
		}
		return rv;
	}


	/**
	 * Pushes individual deployment requests
	 * (one per server), based on the delta in the recommendation.
	 * 
	 * If at least one request was made the recommendation is marked as
	 * pending deployment, otherwise it is closed.
	 */
	private void initiateDeloymentRequest(
		Connection conn,
		Recommendation r,
		String approvedBy,
		Date approvalTime,
		String description)
		throws SQLException {

		Integer recommendationId= new Integer(r.getId());
		int clusterId = r.getClusterId();
		// The sign of numberOfServers selects add or remove, and the absolute value gives the
		// count. Example: -3 with no server id gives three removeServer calls and cntr 3.
		int delta = Math.abs(r.getNumberOfServers());
		int cntr = 0;
		switch (r.getRecommendationTypeId()) {
			case 0 : // additional capacity
			case 1 : // reduce capacity, optionally of a specified server
				// With a specific server, exactly one request is made, whatever the magnitude of
				// the delta.
				if (r.getServerId() == null) {
					for (int i = 0; i < delta; i++) {
						if (r.getNumberOfServers() > 0) {
							// one request per server
							de.addServer(conn, clusterId, recommendationId, null, approvedBy, description);
						} else {
							de.removeServer(conn, clusterId, recommendationId, null, approvedBy, description);
						}
						cntr++;
					}
				} else {
					if (r.getNumberOfServers() > 0) {
						de.addServer(conn, clusterId, recommendationId, r.getServerId(), approvedBy, description);
					} else {
						de.removeServer(conn, clusterId, recommendationId, r.getServerId(), approvedBy, description);
					}
					cntr = 1;
				}
				break;

			case 2 : // add repaired server
			case 3 : // remove failed server
				// Types 2 and 3 always produce exactly one request, naming the stored server.
				if (r.getNumberOfServers() > 0) {
					de.addRepairedServer(conn, clusterId, recommendationId, r.getServerId(), approvedBy, description);					
				} else {
					de.removeFailedServer(conn, clusterId, recommendationId, r.getServerId(), approvedBy, description);					
				}
				cntr++;
				break;

			// Unknown types push nothing, so the recommendation is closed with status 3 below.
			default :
				break;
		}
		// update status
		if (cntr > 0) {
			// pending deployment
			setRecommendationStatus(conn, r, 1, approvedBy, approvalTime, null);
			// deploymentStarted is sent only when at least one request was pushed. A zero delta is
			// closed with status 3 and sends no notification.
			listener.deploymentStarted(r.getId());
		} else {
			// nothing to deploy, closed
			setRecommendationStatus(conn, r, 3, approvedBy, approvalTime, new Date());
		}
	}

	/**
	 * Finds recommendation by id.
	 * 
	 * @param conn database connection.
	 * @param recommendationId recommendation id.
	 * @return recommendation checked for it is not null.
	 * @throws ObjectNotFoundException if recommendation does not exists.
	 * @throws SQLException on db error.
	 */
	private Recommendation findRecommendation(Connection conn, int recommendationId)
	throws ObjectNotFoundException, SQLException {
		// lookup the recommendation
		Recommendation r = rDao.findByPrimaryKey(conn, recommendationId);
		// rDao returns null for an unknown id, and this turns that into ObjectNotFoundException so
		// callers need no null check.
		if (r == null) {
			throw new ObjectNotFoundException(ErrorCode.dcmObjectNotFound);
		}
		return r;
	}

	/**
	 * 
	 * 
	 * @param clusterId cluster to count servers in.
	 * 
	 * @return number of servers in the cluster that are not failed.  Never a negative value.
	 * 
	 */
	private int findNumberOfAliveServersByClusterId(Connection conn, int clusterId)
	    throws SQLException {
		int result = 0;
		Collection servers = sDao.findByClusterId(conn, new Integer(clusterId));
		Iterator serverIter = servers.iterator();
		while (serverIter.hasNext()) {
			Server server = (Server) serverIter.next();
			// Every server in the cluster that is not flagged failed counts as alive, so an empty
			// cluster gives 0.
			if (!server.isFailed()) {
				result++;
			}
		}
		return result;
	}

}
