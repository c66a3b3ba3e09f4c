package com.quasavio.ejb.recommendations;

import com.quasavio.ejb.dcm.interaction.ClusterComponentProxy;
import com.quasavio.ejb.dcm.interaction.DcmInteractionException;
import com.quasavio.ejb.dcm.interaction.IClusterComponentProxy;
import com.quasavio.kanaha.datacentermodel.Cluster;
import com.quasavio.kanaha.datacentermodel.RecommendationRequest;
import com.quasavio.kanaha.datacentermodel.Server;
import com.quasavio.kanaha.datacentermodel.dao.ClusterDAO;
import com.quasavio.kanaha.datacentermodel.dao.DAOFactory;
import com.quasavio.kanaha.datacentermodel.dao.RecommendationRequestDAO;
import com.quasavio.kanaha.datacentermodel.dao.ServerDAO;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Date;

import javax.ejb.EJBException;

import org.apache.log4j.Logger;

/**
 * Every operation follows the same two steps: ask the cluster component proxy to act, then insert
 * a RecommendationRequest row on the caller's connection using the returned request id. The order
 * matters because the row needs that id. If the proxy throws, nothing is written. If the insert
 * fails, the provisioning request has already been submitted.
 */
class DEFacadeImpl implements DEFacade {
    
    public final static String IBM_COPYRIGHT =
        "Licensed Materials - "
                + "Property of Acme\n"
                + "5724-F75\n"
                + "(C) Copyright Acme Corp.  2003\n"
                + "All Rights Reserved\n"
                + "US Government Users Restricted Rights -"
                + "Use, duplication or \ndisclosure restricted by GSA ADP"
                + " Schedule Contract with Acme Corp.";
    
    private static Logger log =
        Logger.getLogger(DEFacadeImpl.class);

    private ClusterDAO cDao = null;

    private ServerDAO sDao = null;

    private RecommendationRequestDAO rrDao = null;

    private IClusterComponentProxy clusterComponent = null;

    /**
     * Production wiring: the three DAOs come from the factory, and each instance gets its own new
     * ClusterComponentProxy.
     */
    DEFacadeImpl(DAOFactory daos) {
        this(daos.getClusterDao(),
             daos.getServerDao(),
             daos.getRecommendationRequestDao(),
             new ClusterComponentProxy());
    }

    /**
     * Takes every collaborator directly, so a different proxy or set of DAOs can be supplied.
     * Nothing is checked for null here, so a null only fails when a method first uses it.
     */
    DEFacadeImpl(ClusterDAO cDao,
                 ServerDAO sDao,
                 RecommendationRequestDAO rrDao,
                 IClusterComponentProxy clusterComponent) {
        this.cDao = cDao;
        this.sDao = sDao;
        this.rrDao = rrDao;
        this.clusterComponent = clusterComponent;
    }

    /**
     * Add a server to a cluster. The appropriate operation will be performed
     * by a provisioning adapter (e.g., configuration changes and power to the
     * box).
     * 
     * @param clusterId the cluster to add the server to.
     * @param serverId may be null. If provided and not null, this is a hint
     *            to the provisioning adapter about which server to add. Whether
     *            it can accommodate this is specific to the implementation of
     *            the provisioning adapter.
     * @return the id of the request for the sake of tracking status, etc.
     */
    public int addServer(Connection conn,
                         int clusterId,
                         Integer recommendationId,
                         Integer serverId,
                         String approvedBy,
                         String description) {
        log.debug("DEFacadeImpl.addServer(clusterId=" + clusterId + ",serverId=" + serverId + ")");
        
        Integer requestId = null;
        try {
            // serverId may be null here, leaving the proxy to choose the server. In that case the
            // pool recorded below is taken from the cluster.
            requestId = clusterComponent.addServer(clusterId, serverId);
        } catch (DcmInteractionException ex) {
            // The checked proxy exception is wrapped in the unchecked EJBException, which the
            // container treats as a system exception.
            throw new EJBException(ex);
        }
        persistRecommendationRequest(conn, recommendationId, requestId, new Integer(clusterId), serverId, approvedBy, description);
        return requestId.intValue();
    }

    /**
     * Remove a server from a cluster. The appropriate operation will be
     * performed by a provisioning adapter (e.g., configuration changes and
     * power down the box).
     * 
     * @param clusterId the cluster to remove the server from.
     * @param serverId may be null. If provided and not null, this is a hint
     *            to the provisioning adapter about which server to remove.
     *            Whether it can accommodate this is specific to the
     *            implementation of the provisioning adapter.
     * @return the id of the request for the sake of tracking status, etc.
     */
    public int removeServer(Connection conn,
                            int clusterId,
                            Integer recommendationId,
                            Integer serverId,
                            String approvedBy,
                            String description) {
        log.debug("DEFacadeImpl.removeServer(clusterId=" + clusterId + ",serverId=" + serverId + ")");

        Integer requestId = null;
        try {
            // As in addServer, a null serverId leaves the choice of server to the proxy, and the
            // pool then comes from the cluster.
            requestId = clusterComponent.removeServer(clusterId, serverId);
        } catch (DcmInteractionException ex) {
            throw new EJBException(ex);
        }
        persistRecommendationRequest(conn, recommendationId, requestId, new Integer(clusterId), serverId, approvedBy, description);
        return requestId.intValue();
    }

    /**
     * Remove a failed server from a cluster. The appropriate operation will be
     * performed by a provisioning adapter (e.g., configuration changes and
     * power down the box).
     * 
     * @param clusterId the cluster to remove the server from.
     * @param serverId the id of the server to remove.
     * @return the id of the request for the sake of tracking status, etc.
     */
    public int removeFailedServer(Connection conn,
            int clusterId,
            Integer recommendationId,
            int serverId,
            String approvedBy,
            String description) {
        log.debug("DEFacadeImpl.removeFailedServer(clusterId=" + clusterId + ",serverId=" + serverId + ")");

        Integer requestId = null;
        try {
            requestId = clusterComponent.removeFailedServer(clusterId, serverId);
        } catch (DcmInteractionException ex) {
            throw new EJBException(ex);
        }
        // serverId is a primitive here, so it is boxed and is never null. The pool is therefore
        // always looked up from the server first.
        persistRecommendationRequest(conn, recommendationId, requestId, new Integer(clusterId), new Integer(serverId), approvedBy, description);
        return requestId.intValue();
    }

    /**
     * Add a repaired server back into a cluster. The appropriate operation will
     * be performed by a provisioning adapter.
     * 
     * @param clusterId the cluster to add the server to.
     * @param serverId the id of the server to add.
     * @return the id of the request for the sake of tracking status, etc.
     */
    public int addRepairedServer(Connection conn,
                                 int clusterId,
                                 Integer recommendationId,
                                 int serverId,
                                 String approvedBy,
                                 String description) {
        log.debug("DEFacadeImpl.addRepairedServer(clusterId=" + clusterId + ",serverId=" + serverId + ")");

        Integer requestId = null;
        try {
            requestId = clusterComponent.addRepairedServer(clusterId, serverId);
        } catch (DcmInteractionException ex) {
            throw new EJBException(ex);
        }
        persistRecommendationRequest(conn, recommendationId, requestId, new Integer(clusterId), new Integer(serverId), approvedBy, description);
        return requestId.intValue();
    }

    /**
     * Resolves poolId in order of preference. The server's pool is used when a serverId is given.
     * Otherwise, or if that server has no pool, the cluster's pool is used. poolId stays null only
     * if neither yields one. Every caller in this class boxes an int clusterId, so the cluster
     * fallback always runs when no pool has been found yet.
     */
    private void persistRecommendationRequest(Connection conn, Integer recommendationId, Integer requestId, Integer clusterId, Integer serverId,
            String approvedBy, String description) {
        try {
            Integer poolId = null;
            // Looking up the pool_id for the server is the first preference.
            if (serverId != null) {
                Server server = sDao.findByPrimaryKey(conn, serverId.intValue());
                poolId = server.getPoolId();
            }
            // If there's no server associated with this recommendation, get the pool Id from the cluster rather than the server
            if (poolId == null && clusterId != null) {
                Cluster cluster = cDao.findByPrimaryKey(conn, clusterId.intValue());
                poolId = cluster.getPoolId();
            }
            // The row is stamped with the time of insertion, not the time the proxy accepted the
            // request.
            RecommendationRequest rRequest = new RecommendationRequest(recommendationId, requestId, null, new Date(), null, clusterId, poolId,
                    serverId, approvedBy, description);
            rrDao.insert(conn, rRequest);
        } catch (SQLException e) {
            // By this point the proxy has already issued requestId. Failing here leaves that
            // request without its tracking row on this connection.
            throw new EJBException(e);
        }
    }

}
