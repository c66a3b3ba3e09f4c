/*
 * Records which locks a deployment request holds and releases them again, keeping one
 * RecommendationRequestResource row per request and locked object. rememberLock stores the lock
 * key and the id of the manager that granted it, and creates a RecommendationRequest when none
 * exists. releaseLock frees one object through the manager recorded in that row.
 * deploymentRequestFinished frees every lock still recorded for a request, stores its outcome and
 * end time, and tells the recommendations proxy once every request of the parent recommendation
 * has an outcome. Manager id 0 means the lock manager and 1 the spare pool manager, and all work
 * runs on the caller's connection.
 */
package com.quasavio.ejb.deadaptor;

import com.quasavio.ejb.recommendations.IRecommendationsProxy;
import com.quasavio.ejb.recommendations.RecommendationsProxy;
import com.quasavio.ejb.resource.ILockManagerProxy;
import com.quasavio.ejb.resource.ISparePoolManagerProxy;
import com.quasavio.ejb.resource.ObjectLock;
import com.quasavio.ejb.resource.ObjectStateException;
import com.quasavio.kanaha.datacentermodel.Recommendation;
import com.quasavio.kanaha.datacentermodel.RecommendationRequest;
import com.quasavio.kanaha.datacentermodel.RecommendationRequestResource;
import com.quasavio.kanaha.datacentermodel.Server;
import com.quasavio.kanaha.datacentermodel.dao.DAOFactory;
import com.quasavio.kanaha.datacentermodel.dao.MaintainableDAO;
import com.quasavio.kanaha.datacentermodel.dao.RecommendationDAO;
import com.quasavio.kanaha.datacentermodel.dao.RecommendationRequestDAO;
import com.quasavio.kanaha.datacentermodel.dao.RecommendationRequestResourceDAO;
import com.quasavio.kanaha.datacentermodel.dao.ServerDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.exception.KanahaSystemException;
import com.quasavio.kanaha.util.exception.ObjectNotFoundException;

import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;

import org.apache.log4j.Logger;

class DEAdaptorImpl
{
	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Corp.\n5724-F75\n(C) Copyright Example Corp.  2003\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	private static Logger log = Logger.getLogger(DEAdaptorImpl.class);

	ServerDAO sDao;
	MaintainableDAO mDao;
	RecommendationDAO rDao;
	RecommendationRequestDAO rrDao;
	RecommendationRequestResourceDAO rrrDao;
	IRecommendationsProxy recommendations;

	/**
	 * Takes each collaborator directly, so a caller can supply its own DAOs and recommendations
	 * proxy.
	 */
	DEAdaptorImpl(ServerDAO sDao, MaintainableDAO mDao, RecommendationDAO rDao, RecommendationRequestDAO rrDao,
		RecommendationRequestResourceDAO rrrDao, IRecommendationsProxy recommendations)
	{
		this.sDao = sDao;
		this.mDao = mDao;
		this.rDao = rDao;
		this.rrDao = rrDao;
		this.rrrDao = rrrDao;
		this.recommendations = recommendations;
	}

	/**
	 * Pulls the DAOs from the factory and creates a new RecommendationsProxy for recommendation
	 * notifications.
	 */
	DEAdaptorImpl(DAOFactory daos)
	{
		this.sDao = daos.getServerDao();
		this.mDao = daos.getMaintainableDao();
		this.rDao = daos.getRecommendationDao();
		this.rrDao = daos.getRecommendationRequestDao();
		this.rrrDao = daos.getRecommendationRequestResourceDao();
		this.recommendations = new RecommendationsProxy();
	}

	/**
	 * Saves the lock on lock.getObjectId() under requestId so a later release can find the key and
	 * the granting manager; the object id is also looked up as a server, which may be absent and
	 * leave server null.
	 */
	void rememberLock(Connection conn, int requestId, ObjectLock lock, int managerId) throws SQLException
	{
		log.debug("DEAdaptorImpl.rememberLock(requestId=" + requestId + ", objectId=" + lock.getObjectId() +
			", key=" + lock.getKey() + ", managerId=" + managerId + ")");

		RecommendationRequest request = rrDao.findByPrimaryKey(conn, requestId);
		Server server = sDao.findByPrimaryKey(conn, lock.getObjectId());

		if (request == null)
		{
			// Can happen if deployment was started directly, not via Recommendation component
			Integer clusterId = null, poolId = null, serverId = null;
			// Without a matching server the new request gets null cluster, pool and server ids.
			if (server != null)
			{
				poolId = server.getPoolId();
				clusterId = server.getClusterId();
				serverId = server.getIntegerId();
			}
			// The inserted request carries the server's cluster, pool and server ids and a note
			// that it did not come through the recommendation path.
			request = new RecommendationRequest(null, requestId, null, null, null, clusterId, poolId,
				serverId, null, "Deployment was not started via Recommendation component.");
			rrDao.insert(conn, request);
		}
		else
		{
			// Manager id 1 is the spare pool manager
			if (managerId == 1 && server != null)
			{
				// A spare-pool lock records the obtained server on the existing request; a
				// lock-manager lock leaves the request unchanged.
				request.setServerId(server.getIntegerId());
				rrDao.update(conn, request);
			}
		}

		// Deleting first makes a repeated call for the same request and object replace the stored
		// row rather than add a second one.
		rrrDao.delete(conn, requestId, lock.getObjectId());
		RecommendationRequestResource rrr = new RecommendationRequestResource(requestId,
			lock.getObjectId(), managerId, lock.getKey());
		rrrDao.insert(conn, rrr);
	}

	void releaseLock(Connection conn, ILockManagerProxy lockMgr, ISparePoolManagerProxy poolMgr,
			int requestId, int objectId, long key) throws ObjectStateException, ObjectNotFoundException, SQLException
	{
		log.debug("DEAdaptorImpl.releaseLock(requestId=" + requestId + ", objectId=" + objectId + ", key=" + key + ")");

		// The stored row, when present, decides which manager releases the object and can supply
		// the key.
		RecommendationRequestResource rrr = rrrDao.findByPrimaryKey(conn, requestId, objectId);

		if (rrr != null)
		{
			// A key of zero or below is replaced by the key saved in rememberLock; e.g. key -1
			// with a stored key 42 releases with 42.
			if (key <=0) key = rrr.getLockKey();

			// Manager id 1 is the spare pool manager, 0 the lock manager
			if (rrr.getManagerId() == 1)
				poolMgr.releaseServer(objectId, key);
			else if (rrr.getManagerId() == 0)
				lockMgr.unlock(objectId, key);
			else
				throw new KanahaSystemException(ErrorCode.unexpectedDeploymentEngineError,
					"Invalid lock manager id=" + rrr.getManagerId());

			// The row is removed only after the release returns, so a manager that throws, or an
			// unknown manager id raising the undeclared and therefore unchecked
			// KanahaSystemException, leaves the row in place.
			rrrDao.delete(conn, rrr.getRequestId(), rrr.getObjectId());
		}
		else
		{
			log.debug("No RecommendationRequestResource found for requestId=" + requestId + ", objectId=" + objectId);
			// With no stored row the lock manager is used and the given key is passed through
			// unchanged, even if zero or negative.
			lockMgr.unlock(objectId, key);
		}
	}

	void deploymentRequestFinished(Connection conn, int requestId, boolean successful,
		ILockManagerProxy lockMgr, ISparePoolManagerProxy poolMgr) throws SQLException, ObjectNotFoundException, RemoteException
	{
		// Locks already freed by releaseLock have lost their rows, so only the remaining ones are
		// released here.
		Collection resources = rrrDao.findByRequestId(conn, requestId);
		for (Iterator rrrIter = resources.iterator(); rrrIter.hasNext();)
		{
			RecommendationRequestResource rrr = (RecommendationRequestResource) rrrIter.next();

			try {
				// Id 0 goes to the lock manager and every other id to the spare pool manager,
				// unlike releaseLock, which rejects ids other than 0 and 1.
				if (rrr.getManagerId() == 0)
				{
					lockMgr.unlock(rrr.getObjectId(), rrr.getLockKey());
				}
				else
				{
					poolMgr.releaseServer(rrr.getObjectId(), rrr.getLockKey());
				}
				// Deletion follows the release, so a lock that throws ObjectStateException keeps
				// its row while the loop moves on to the next resource.
				rrrDao.delete(conn, rrr.getRequestId(), rrr.getObjectId());
			}
			catch (ObjectStateException e)
			{
				// Could occur if the lock time expired, and the resource has been obtained by another request
				log.debug("lock could have expired and obtained by another process. ignore", e);
			}
		}

		RecommendationRequest request = rrDao.findByPrimaryKey(conn, true, requestId);
		if (request != null)
		{
			// Outcome and end time are stored even when some locks could not be released.
			request.setSuccessful(new Boolean(successful));
			request.setEndTime(new Date());
			rrDao.update(conn, request);

			if (request.getRecommendationId() != null)
			{
				Recommendation recommendation = rDao.findByPrimaryKey(conn, true,
					request.getRecommendationId().intValue());

				// Null while any request of the recommendation has no outcome yet; otherwise false
				// once any request failed, and true only if all succeeded.
				Boolean allSuccessful = null;

				// Check if ALL requests of that recommendation are successfully finished
				Collection requests = rrDao.findByRecommendationId(conn, new Integer(recommendation.getId()));
				for (Iterator requestsIter = requests.iterator(); requestsIter.hasNext();)
				{
					RecommendationRequest r = (RecommendationRequest) requestsIter.next();
					if (r.isSuccessful() == null)
					{
						allSuccessful = null;
						break;
					}
					else if (allSuccessful == null || allSuccessful.booleanValue())
					{
						// Once false is seen it is no longer overwritten; e.g. outcomes true,
						// false, true give true, then false, then false kept. A later null outcome
						// still resets it to null.
						allSuccessful = r.isSuccessful();
					}
				}

				// Null, from an unfinished request or an empty list, sends nothing, so the
				// notification comes from the call that finds every request of the recommendation
				// finished.
				if (allSuccessful != null)
				{
					recommendations.recommendationDeployed(recommendation.getId(), allSuccessful.booleanValue());
				}
			}
		}
	}

}
