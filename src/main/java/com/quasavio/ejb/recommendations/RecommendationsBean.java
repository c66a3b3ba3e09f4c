/*
 * Exposes recommendation operations as a local session bean: processing cluster deltas, deploying
 * or undeploying servers, approving or declining recommendations, handling failed and repaired
 * servers, and recording deployment outcomes. Each business method opens its own connection with
 * the inherited makeConnection, passes it to a RecommendationsImpl that does the work, and hands
 * it to closeConnection in a finally block, so this happens whether the call returns or throws.
 * The impl field is the only state the methods share. ejbCreate must run before any business
 * method, because until then impl is null and every delegation would fail with a
 * NullPointerException.
 */
package com.quasavio.ejb.recommendations;

import com.quasavio.ejb.operatingmode.InvalidOperationsModeException;
import com.quasavio.ejb.resource.InsufficientResourcesException;
import com.quasavio.ejb.util.KanahaSessionBean;
import com.quasavio.kanaha.util.exception.ObjectNotFoundException;

import java.sql.Connection;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.SessionBean;

public class RecommendationsBean extends KanahaSessionBean implements SessionBean {

    public static final String IBM_COPYRIGHT =
        "Licensed Materials - "
                + "Property of Acme\n"
                + "5724-F75\n"
                + "(C) Copyright Acme Corp.  2003\n"
                + "All Rights Reserved\n"
                + "US Government Users Restricted Rights -"
                + "Use, duplication or \ndisclosure restricted by GSA ADP"
                + " Schedule Contract with Acme Corp.";

    /**
     * Built by ejbCreate from the inherited daos field and set back to null by ejbRemove; every
     * business method of this instance delegates through it.
     */
    RecommendationsImpl impl = null;

    /**
     * @ejb.interface-method view-type="local"
     * @ejb.permission view-type="local"
     */
    public void processRecommendations(int[] clusters, int[] deltas, String[] reasons) {
        // Starts as null so the finally block can refer to it even when makeConnection throws
        // before assigning it.
        Connection conn = null;
        try {
            conn = makeConnection();
            // The three arrays are passed on unchanged; nothing here checks that their lengths
            // match.
            impl.processRecommendations(conn, clusters, deltas, reasons);
        } finally {
            closeConnection(conn);
        }
    }

    /**
     * @ejb.interface-method view-type="local"
     * @ejb.permission view-type="local"
     */
    public void deploy(int clusterId, int numberOfServers, String approvedBy, String description) throws ObjectNotFoundException, InvalidOperationsModeException, InsufficientResourcesException {
        Connection conn = null;
        try {
            conn = makeConnection();
            // ObjectNotFoundException, InvalidOperationsModeException and
            // InsufficientResourcesException thrown by impl reach the caller unchanged, after the
            // finally block has run.
            impl.deploy(conn, clusterId, numberOfServers, approvedBy, description);
        } finally {
            closeConnection(conn);
        }
    }

    /**
     * @ejb.interface-method view-type="local"
     * @ejb.permission view-type="local"
     */
    public void undeploySpecificServer(int clusterId, Integer serverId, String approvedBy, String description) throws ObjectNotFoundException, InvalidOperationsModeException {
        Connection conn = null;
        try {
            conn = makeConnection();
            // serverId is an Integer and may be null here; it is forwarded as is.
            impl.undeploySpecificServer(conn, clusterId, serverId, approvedBy, description);
        } finally {
            closeConnection(conn);
        }
    }

    /**
     * @ejb.interface-method view-type="local"
     * @ejb.permission view-type="local"
     */
    public void declineRecommendation(int recommendationId, String approvedBy, String description) throws ObjectNotFoundException, ObsoleteRecommendationException {
        Connection conn = null;
        try {
            conn = makeConnection();
            impl.declineRecommendation(conn, recommendationId, approvedBy, description);
        } finally {
            closeConnection(conn);
        }
    }

    /**
     * @ejb.interface-method view-type="local"
     * @ejb.permission view-type="local"
     */
    public void approveRecommendation(int recommendationId, String approvedBy, String description) throws ObjectNotFoundException, ObsoleteRecommendationException {
        Connection conn = null;
        try {
            conn = makeConnection();
            impl.approveRecommendation(conn, recommendationId, approvedBy, description);
        } finally {
            closeConnection(conn);
        }
    }

    /**
     * @ejb.interface-method view-type="local"
     * @ejb.permission view-type="local"
     */
    public void removeFailedServer(int clusterId, int serverId, String description) throws ObjectNotFoundException {
        Connection conn = null;
        try {
            conn = makeConnection();
            // Unlike deploy and undeploySpecificServer, this method takes no approvedBy, so impl
            // receives only the cluster, the server and the description.
            impl.removeFailedServer(conn, clusterId, serverId, description);
        } finally {
            closeConnection(conn);
        }
    }

    /**
     * @ejb.interface-method view-type="local"
     * @ejb.permission view-type="local"
     */
    public void addRepairedServer(int clusterId, int serverId, String description) throws ObjectNotFoundException {
        Connection conn = null;
        try {
            conn = makeConnection();
            impl.addRepairedServer(conn, clusterId, serverId, description);
        } finally {
            closeConnection(conn);
        }
    }

    /**
     * @ejb.interface-method view-type="local"
     * @ejb.permission view-type="local"
     */
    public void recommendationDeployed(int recommendationId, boolean successful) {
        Connection conn = null;
        try {
            conn = makeConnection();
            // successful is forwarded as is to impl, which receives the outcome for the given
            // recommendation.
            impl.recommendationDeployed(conn, recommendationId, successful);
        } finally {
            closeConnection(conn);
        }
    }

    public void ejbCreate() throws CreateException {
        // Runs before daos is read, so any setup the superclass does is complete when
        // RecommendationsImpl is built.
        super.ejbCreate();
        impl = new RecommendationsImpl(daos);
    }

    public void ejbRemove() throws EJBException {
        super.ejbRemove();
        // Once impl is null, a business call on a removed instance fails with a
        // NullPointerException instead of reaching the old delegate.
        impl = null;
    }
}
