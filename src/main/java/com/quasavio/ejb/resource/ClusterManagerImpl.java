package com.quasavio.ejb.resource;

import com.quasavio.ejb.util.KanahaEJBHelper;
import com.quasavio.kanaha.datacentermodel.Cluster;
import com.quasavio.kanaha.datacentermodel.Server;
import com.quasavio.kanaha.datacentermodel.dao.DAOFactory;
import com.quasavio.kanaha.jms.invocation.Encoder;
import com.quasavio.kanaha.jms.invocation.InvocationFactory;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.exception.ObjectNotFoundException;

import java.sql.Connection;
import java.sql.SQLException;

import org.apache.log4j.Logger;

/**
 * Implementation of Cluster Manager. Notifies a listener of cluster changes.
 */
class ClusterManagerImpl {

    public static final String IBM_COPYRIGHT = 
        "Licensed Materials - Property of Example Vendor\n" + 
        "5724-F75\n" + 
        "(C) Copyright Example Vendor Ltd.  2003\n" + 
        "All Rights Reserved\n" + 
        "US Government Users Restricted Rights -" + 
        "Use, duplication or \ndisclosure restricted by GSA ADP Schedule " + 
        "Contract with Example Vendor Ltd."; 
    
    private static Logger log =
        Logger.getLogger(ClusterManagerImpl.class);
    
    private DAOFactory daos;
    private KanahaEJBHelper helper;
    private ClusterChangeListener listener;

    /**
     * Takes an explicit listener, but close() still casts it to Encoder, so a listener that does
     * not implement Encoder makes close() throw ClassCastException.
     */
    ClusterManagerImpl(DAOFactory daos, ClusterChangeListener listener) {
        this.daos = daos;
        this.helper = new KanahaEJBHelper(daos);
        this.listener = listener;
    }

    ClusterManagerImpl(DAOFactory daos) {
        this.daos = daos;
        this.helper = new KanahaEJBHelper(daos);
        // Listener calls go through a proxy created by InvocationFactory.
        this.listener = (ClusterChangeListener) 
                InvocationFactory.getInstance().createProxy(
                        ClusterChangeListener.class);
    }
    
    /**
     * Close the connection to the listener.
     */
    void close() {
        ((Encoder) listener).close();
    }

    /**
     * Add an existing server to a cluster.
     * 
     * @param conn database connection
     * @param clusterId id of the cluster
     * @param serverId id of the server to add
     * @throws ObjectStateException if the server is already in the cluster
     */
    void addServer(Connection conn, int clusterId, int serverId)
            throws SQLException, ObjectNotFoundException, ObjectStateException {

        Cluster cluster = helper.verifyCluster(conn, clusterId);
        Server server = helper.verifyServer(conn, serverId);

        // Only re-adding a server to the cluster it already belongs to is rejected; a server in
        // another cluster is moved here by overwriting its cluster id.
        if ((server.getClusterId() != null)
                && (server.getClusterId().intValue() == cluster.getId())) {
            throw new ObjectStateException(ErrorCode.ejbCannotAddServer,
                    Integer.toString(cluster.getId()));
        }
        // Counted before the update, so this server is not included. For example, with a maximum
        // of 4 and 4 members, this is logged and the server is still added as a fifth.
        int count = daos.getServerDao().findByClusterId(conn, 
                new Integer(cluster.getId())).size();
        if (count >= cluster.getMaxServers()) {
            log.debug("Number of servers exceeds cluster maximum.");
        }

        // The database update comes before the listener call, so a failed update sends no
        // notification.
        server.setClusterId(new Integer(cluster.getId()));
        daos.getServerDao().update(conn, server);
        listener.addServerToCluster(cluster.getId(), server.getId());
    }

    /**
     * Remove a server from its cluster.
     * 
     * @param conn database connection
     * @param serverId id of the server to remove
     * @throws ObjectNotFoundException if the server is not in a cluster
     */
    void removeServer(Connection conn, int serverId)
            throws SQLException, ObjectNotFoundException {

        Server server = helper.verifyServer(conn, serverId);
        // A server with no cluster id has nothing to be removed from.
        if (server.getClusterId() == null) {
            String[] args = {Integer.toString(serverId)};
            throw new ObjectNotFoundException(
                    ErrorCode.ejbServerNotInCluster, args);
        }
        Cluster cluster = helper.verifyCluster(conn, server.getClusterId());
        // Counted before the update, so this server is included. For example, with a minimum of 2
        // and 2 members, this is logged and the server is still removed, leaving 1.
        int count = daos.getServerDao().findByClusterId(conn, 
                new Integer(cluster.getId())).size();
        if (count <= cluster.getMinServers()) {
            log.debug("Number of servers is less then cluster minimum.");
        }
        server.setClusterId(null);
        daos.getServerDao().update(conn, server);
        listener.removeServerFromCluster(cluster.getId(), server.getId());
    }
}
