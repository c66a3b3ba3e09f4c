package com.quasavio.ejb.resource;

import com.quasavio.ejb.util.KanahaSessionBean;
import com.quasavio.kanaha.util.exception.ObjectNotFoundException;

import java.sql.Connection;
import java.sql.SQLException;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.SessionBean;

/**
 * Session Bean for managing clusters.
 * 
 * This {@link javax.ejb.SessionBean} manages adding
 * {@link com.quasavio.kanaha.datacentermodel.Server servers} to a cluster
 * and removing them from it.
 */
public class ClusterManagerBean extends KanahaSessionBean implements SessionBean {

    public static final String IBM_COPYRIGHT = 
        "Licensed Materials - Property of Example Vendor\n" + 
        "5724-F75\n" + 
        "(C) Copyright Example Vendor Ltd.  2003\n" + 
        "All Rights Reserved\n" + 
        "US Government Users Restricted Rights -" +
        "Use, duplication or \ndisclosure restricted by GSA ADP Schedule " +
        "Contract with Example Vendor Ltd.";
    
    private ClusterManagerImpl manager = null;
    
    /**
     * Add an existing server to a cluster.
     * 
     * @param clusterId id of the cluster
     * @param serverId id of the server to add
     */
    public void addServer(int clusterId, int serverId)
            throws EJBException, ObjectNotFoundException, ObjectStateException {
        // conn stays null if makeConnection fails, so the finally block can pass null to
        // closeConnection.
        Connection conn = null;
        try {
            conn = this.makeConnection();
            manager.addServer(conn, clusterId, serverId);
        }
        catch (SQLException e) {
            // Only SQLException is wrapped here; ObjectNotFoundException and ObjectStateException
            // reach the caller unchanged.
            throw new EJBException(e);
        }
        finally {
            // Runs on success and on every exception, so each call releases the connection it
            // opened.
            closeConnection(conn);
        }
    }

    /**
     * Remove a server from its cluster.
     * 
     * @param serverId id of the server to remove
     */
    public void removeServer(int serverId) throws EJBException,
            ObjectNotFoundException {
        Connection conn = null;
        try {
            conn = this.makeConnection();
            manager.removeServer(conn, serverId);
        }
        catch (SQLException e) {
            throw new EJBException(e);
        }
        finally {
            closeConnection(conn);
        }
    }

    /**
     * Initialise this class.
     * 
     * @throws javax.ejb.CreateException
     */
    public void ejbCreate() throws CreateException {
        super.ejbCreate();
        // Built once per bean instance, after super.ejbCreate(); the one-argument constructor also
        // creates the listener proxy used for cluster change notifications.
        manager = new ClusterManagerImpl(daos);
    }

    public void ejbRemove() throws EJBException {
        super.ejbRemove();
        // Closes the listener proxy that was created in ejbCreate.
        manager.close();
    }

}
