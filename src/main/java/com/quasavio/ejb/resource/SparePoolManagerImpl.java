package com.quasavio.ejb.resource;

import com.quasavio.ejb.util.KanahaEJBHelper;
import com.quasavio.kanaha.datacentermodel.Cluster;
import com.quasavio.kanaha.datacentermodel.Server;
import com.quasavio.kanaha.datacentermodel.dao.DAOFactory;
import com.quasavio.kanaha.jms.invocation.InvocationFactory;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.exception.ObjectNotFoundException;
import com.quasavio.kanaha.util.j2ee.EJBHomeFactory;
import com.quasavio.kanaha.util.j2ee.IEJBHomeFactory;

import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.RemoveException;

import org.apache.log4j.Logger;

/**
 * Implementation of a spare pool manager.
 * <p>
 * Most of its methods have a java.sql.Connection as a parameter, which
 * is passed on to the DAOs and helpers.
 */
class SparePoolManagerImpl {

    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Corp.\n5724-F75\n(C) Copyright Example Corp.  2003\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    private static Logger log = Logger.getLogger (SparePoolManagerImpl.class);

    private final DAOFactory daos;
    private final KanahaEJBHelper helper;
    private final IEJBHomeFactory ejbHomeFactory;
    private final ResourcePoolChangeListener listener;
    private final Random rnd;

    /**
     * Creates a SparePoolManager seeded with the current time.
     *
     * @param daos      the DAO factory
     * @param listener  a listener, which is notified of any changes to the spare pool
     */
    SparePoolManagerImpl (DAOFactory daos, ResourcePoolChangeListener listener, IEJBHomeFactory ejbHomeFactory) {
        this (daos, listener, ejbHomeFactory, System.currentTimeMillis());
    }

    /**
     * Creates a SparePoolManager with a given seed.
     *
     * @param daos      the DAO factory
     * @param listener  a listener, which is notified of any changes to the spare pool
     * @param rndSeed   a seed to the random number generator, which is used to 
     *                  get a random server from the pool
     */
    SparePoolManagerImpl (DAOFactory daos, ResourcePoolChangeListener listener, 
                                    IEJBHomeFactory ejbHomeFactory, long rndSeed) {
        this.daos = daos;
        this.helper = new KanahaEJBHelper (daos);
        this.listener = listener;
        this.ejbHomeFactory = ejbHomeFactory;
        // A fixed seed makes the random order of candidate servers repeatable.
        this.rnd = new Random (rndSeed);
    }

    /**
     * Creates a SparePoolManager with a time-based seed.
     *
     * @param daos      the DAO factory
     */
    SparePoolManagerImpl (DAOFactory daos) {
        // The listener here is a proxy from InvocationFactory, not a direct object.
        this (daos,
              (ResourcePoolChangeListener)
                    InvocationFactory.getInstance().createProxy (ResourcePoolChangeListener.class),
               EJBHomeFactory.getFactory());
    }

    /**
     * Creates a Lock Manager.
     * Remember to call remove() on the returned object when done.
     */
    private LockManager getLockManager() throws RemoteException, CreateException {
        LockManagerHome home = (LockManagerHome) 
            ejbHomeFactory.getHome(LockManagerHome.class);
        // Each call creates a new bean, which the caller must remove.
        return home.create();
    }

    /** 
     * Allocates a server from the spare pool of a given ID to
     * a given cluster.
     *
     * @param conn      database connection object
     * @param poolId    ID of the spare Pool (can be null - select spare pool of the cluster)
     * @param clusterId ID of the cluster to which the server will be allocated 
     *
     * @return the lock on an allocated server's ID.
     */
    ObjectLock allocateServer (Connection conn, Integer poolId, Integer clusterId) 
            throws SQLException, 
                   InsufficientResourcesException, 
                   ObjectStateException, 
                   ObjectNotFoundException {
        final int thePoolId = validatePoolAndClusterIds (conn, poolId, clusterId);
        ObjectLock server = findAvailableServer (conn, thePoolId, clusterId);
        // The listener is told only after a lock was obtained. If no server can be locked, the
        // exception above means no notification is sent.
        listener.allocateServerFromPool (thePoolId, server.getObjectId());
        return server;
    }

    /** 
     * Chooses an overflow server that has to be removed from the cluster.
     *
     * @param conn      database connection object
     * @param poolId    ID of the spare Pool 
     * @param clusterId ID of the cluster to choose from (but not deallocated)
     */
    ObjectLock chooseServerForRemoval (Connection conn, Integer poolId, Integer clusterId) 
            throws SQLException, 
                   InsufficientResourcesException,
                   ObjectStateException,
                   ObjectNotFoundException {
        // This null check must come before validation. validatePoolAndClusterIds accepts a null
        // cluster when a pool is given, but findOverflowServer takes an int, so unboxing null
        // would fail.
        if (clusterId == null) {
            throw new ObjectNotFoundException(ErrorCode.dcmObjectNotFound);
        }
        final int thePoolId = validatePoolAndClusterIds (conn, poolId, clusterId);
        return findOverflowServer (conn, thePoolId, clusterId);
    }

    /** 
     * Releases the server from its cluster to the pool.
     *
     * @param conn      database connection object
     * @param serverId  ID of the server to be released
     * @param key       the key with which the server is locked
     */
    void releaseServer (Connection conn, int serverId, long key) throws SQLException, ObjectStateException, ObjectNotFoundException { 
        // The server is read before unlocking, so the test below uses that snapshot of its state.
        final Server server = helper.verifyServer (conn, serverId);
        try {
            LockManager lockManager = getLockManager();
            try {
                lockManager.unlock (serverId, key);
            } finally {
                lockManager.remove();
            }
        } catch (RemoveException e) {
            // Container and remote failures are rethrown as the unchecked EJBException, so callers
            // see only the declared checked exceptions.
            throw new EJBException(e);
        } catch (CreateException e) {
            throw new EJBException(e);
        } catch (RemoteException e) {
            throw new EJBException(e);
        }
        // The pool is notified only when the server is free: not in maintenance, not failed and
        // not assigned to a cluster. Otherwise the unlock happens silently.
        if (!server.isInMaintenance() && !server.isFailed() && server.getClusterId() == null) {
            listener.releaseServerToPool (server.getPoolId(), server.getId());
        }
    }

    /** 
     * Adds a new server to the pool (this is needed to notify the pool 
     * that a new server has been added).
     *
     * @param conn      database connection object
     * @param serverId  ID of the server to be added
     */
    void addServer (Connection conn, int serverId) throws SQLException, ObjectStateException, ObjectNotFoundException { 
        final Server server = helper.verifyServer (conn, serverId);
        // A server must already belong to a pool, because its pool ID is what the listener is
        // notified with.
        if (server.getPoolId() == null) {
            String[] args = { Integer.toString(serverId) };
            throw new ObjectStateException(ErrorCode.ejbServerNotInPool, args);
        }
        // Servers in maintenance or failed are accepted but not offered to the pool.
        if (!server.isInMaintenance() && !server.isFailed()) {
            listener.releaseServerToPool (server.getPoolId(), server.getId());
        }
    }

    /** 
     * Removes a server from a pool (this is needed to notify the pool 
     * that a server has been removed).
     *
     * @param conn      database connection object
     * @param serverId  ID of the server to be removed
     */
    void removeServer (Connection conn, int serverId) throws SQLException, ObjectStateException, ObjectNotFoundException { 
        final Server server = helper.verifyServer (conn, serverId);
        // Removal is refused only for an active server still in a pool. In every other case this
        // method does nothing and notifies no one.
        if (server.getPoolId() != null) {
            if (!server.isInMaintenance() && !server.isFailed()) {
                String[] args = { Integer.toString(serverId), server.getPoolId().toString() };
                throw new ObjectStateException(ErrorCode.ejbServerInPool, args);
            }
        }
    }

    /** 
     * Select a random server from the pool. The selected server is
     * locked.
     *
     * @param conn      database connection object
     * @param poolId    ID of the spare Pool 
     * @param clusterId ID of the cluster the server is allocated to
     *
     * @return ObjectLock the lock on an allocated server's ID
     */
    private ObjectLock findAvailableServer (Connection conn, int poolId, Integer clusterId) 
            throws SQLException, InsufficientResourcesException{

        // The DAO result is copied into a LinkedList because the loop below removes entries as it
        // tries them.
        final List servers = new LinkedList (
                daos.getServerDao().findSpareByPoolId (conn, new Integer(poolId)));

        // Choose a server at random and try to lock it.
        // If such server could not be locked, select a different one.
        try {
            LockManager lockManager = getLockManager();
            try {
                while (!servers.isEmpty()) {
                    final Server server = (Server) 
                                                servers.remove (rnd.nextInt (servers.size()));
                    try {
                        ObjectLock serverLock = lockManager.lock (server.getId());
                        
                        log.debug("Server " + server.getId() + " allocated to cluster " + clusterId + ".");
                        return serverLock;
                    } catch (ObjectStateException e) {
                        log.debug (e.getMessage());
                    } catch (ObjectNotFoundException e) {
                        throw new EJBException(e);
                    }
                } 
            } finally {
                // The lock manager bean is removed on every exit path, including the successful
                // return of a lock.
                lockManager.remove();
            }
        } catch (RemoteException e) {
            throw new EJBException(e);
        } catch (RemoveException e) {
            throw new EJBException(e);
        } catch (CreateException e) {
            throw new EJBException(e);
        }

        // All servers (if any) are locked. No available servers.
        String[] args = { "spare-pool", Integer.toString(poolId) };
        throw new InsufficientResourcesException(ErrorCode.ejbNoMoreServersAvailable, args);
    }


    /** 
     * Select a random overflow server from a given cluster. The selected
     * server is locked.
     *
     * @param conn      database connection object
     * @param poolId    ID of the spare pool (to be used for the removed server)
     * @param clusterId ID of the cluster (we choose an overflow server from it)
     *
     * @return ObjectLock the lock on an allocated server's ID
     */
    private ObjectLock findOverflowServer (Connection conn, int poolId, int clusterId) 
            throws SQLException, InsufficientResourcesException {

        final List servers = new LinkedList (
                daos.getServerDao().findOverflowByClusterId (conn, new Integer(clusterId)));

        // Choose a server at random and try to lock it.
        // If such server could not be locked, select a different one.
        try {
            LockManager lockManager = getLockManager();
            try { 

                while (!servers.isEmpty()) {
                    final Server server = (Server)
                                                servers.remove (rnd.nextInt (servers.size()));
                    try {
                        return lockManager.lock (server.getId());
                    } catch (ObjectStateException e) {
                        log.debug ("server is locked", e);
                    } catch (ObjectNotFoundException e) {
                        throw new EJBException(e);
                    }
                }
            } finally {
                lockManager.remove();
            }
        } catch (RemoteException e) {
            throw new EJBException(e);
        } catch (RemoveException e) {
            throw new EJBException(e);
        } catch (CreateException e) {
            throw new EJBException(e);
        }

        // All overflow servers (if any) are locked,
        // so we can't find an available one.
        String[] args = { "cluster", Integer.toString(clusterId) };
        throw new InsufficientResourcesException(ErrorCode.ejbNoMoreServersAvailable, args);
    }


    /**
     * Determine the valid PoolId.
     * <p>
     * ClusterId and PoolId may not both be null. ClusterId determines
     * the PoolId (which is equal to Cluster.PoolId); if a PoolId 
     * is also passed, the two must be equal.
     */
    private int validatePoolAndClusterIds (Connection conn, Integer poolId, Integer clusterId)
       throws ObjectStateException, ObjectNotFoundException, SQLException {
        if (clusterId == null) {
            if (poolId == null) {
                throw new ObjectStateException (ErrorCode.notEnoughData, "ClusterId=null and PoolId=null");
            }
        } else {
            Cluster cluster = helper.verifyCluster (conn, clusterId);
            // An unmanaged cluster, or one with no pool, is rejected even if a pool ID was passed
            // explicitly.
            if (!cluster.isManaged() || cluster.getPoolId() == null) {
                throw new ObjectStateException (ErrorCode.notEnoughData, "Cluster is not managed or Cluster.PoolId=null");
            }
            if (poolId == null) {
                // A null pool ID is filled in from the cluster. An explicit one must match it
                // exactly.
                poolId = cluster.getPoolId();
            } else if (!poolId.equals (cluster.getPoolId())) {
                String[] args = { poolId.toString() };
                throw new ObjectStateException (ErrorCode.ejbInvalidPoolId, args);
            }
        }
        // The pool is verified in both branches, whether it was given or derived from the cluster.
        helper.verifyPool (conn, poolId);
        return poolId.intValue();
    }
}
