/*
 * Session-bean facade over one SparePoolManagerImpl. Each method opens a connection with
 * makeConnection, hands it to the manager method of the same name, turns SQLException into
 * EJBException and closes the connection in finally. allocateServer and chooseServerForRemoval
 * return the manager's ObjectLock to the caller. releaseServer takes a lock key and passes it to
 * the manager.
 */
package com.quasavio.ejb.resource;

import com.quasavio.ejb.util.KanahaSessionBean;
import com.quasavio.kanaha.datacentermodel.oracle.DAOFactory;
import com.quasavio.kanaha.util.exception.ObjectNotFoundException;

import java.sql.Connection;
import java.sql.SQLException;

import javax.ejb.EJBException;
import javax.ejb.SessionBean;

public class SparePoolManagerBean extends KanahaSessionBean implements SessionBean {

    /**
     * One manager per bean instance, built at construction with a new DAOFactory.
     */
    private SparePoolManagerImpl manager = new SparePoolManagerImpl(new DAOFactory());

    public ObjectLock allocateServer(Integer poolId, Integer clusterId)
        throws EJBException, ObjectNotFoundException, InsufficientResourcesException, ObjectStateException
    {
        // Declared before try so finally can reach it. If makeConnection throws, closeConnection
        // receives null.
        Connection conn = null;
        try {
            conn = makeConnection();
            // The manager's result and its checked exceptions reach the caller unchanged; only
            // SQLException is wrapped.
            return manager.allocateServer(conn, poolId, clusterId);
        } catch (SQLException e) {
            throw new EJBException(e);
        } finally {
            closeConnection(conn);
        }
    }

   public ObjectLock chooseServerForRemoval(Integer poolId, Integer clusterId)
       throws EJBException, ObjectNotFoundException, InsufficientResourcesException, ObjectStateException
   {
       Connection conn = null;
       try {
           conn = makeConnection();
           // Same connection handling as allocateServer, but delegates to chooseServerForRemoval.
           return manager.chooseServerForRemoval(conn, poolId, clusterId);
       } catch (SQLException e) {
           throw new EJBException(e);
       } finally {
           closeConnection(conn);
       }
   }


    /**
     * Returns spare server back to existing pool.
     *
     * @throws EJBException
     * @throws ObjectNotFoundException
     * @throws ObjectStateException
     */
    public void releaseServer(int serverId, long lockKey) throws  EJBException, ObjectNotFoundException,	ObjectStateException {
        Connection conn = null;
        try {
            conn = makeConnection();
            // lockKey is passed through unchanged; this bean does not check it.
            manager.releaseServer(conn, serverId, lockKey);
        } catch (SQLException e) {
            throw new EJBException(e);
        } finally {
            closeConnection(conn);
        }
    }

    /**
     * Adds specified server to existing spare server pool.
     *
     * @throws EJBException
     * @throws ObjectNotFoundException
     * @throws ObjectStateException
     */
    public void addServer(int serverId) throws ObjectStateException, ObjectNotFoundException {
        Connection conn = null;
        try {
            conn = makeConnection();
            // Any state check on the server happens in the manager, which can throw
            // ObjectStateException or ObjectNotFoundException.
            manager.addServer(conn, serverId);
        } catch (SQLException e) {
            throw new EJBException(e);
        } finally {
            closeConnection(conn);
        }
    }

    /**
     * Removes specified server from the spare pool.
     *
     * @throws EJBException
     * @throws ObjectNotFoundException
     * @throws ObjectStateException
     */
    public void removeServer(int serverId) throws ObjectStateException, ObjectNotFoundException {
        Connection conn = null;
        try {
            conn = makeConnection();
            // Mirrors addServer; the manager decides whether the server can leave the pool.
            manager.removeServer(conn, serverId);
        } catch (SQLException e) {
            throw new EJBException(e);
        } finally {
            closeConnection(conn);
        }
    }

}
