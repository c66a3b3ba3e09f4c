/*
 * Submits firewall ACL deployment requests and, after three of the four operations, updates the
 * stored assignments of ACLs to network interfaces. Each submit method packs its arguments into
 * DERequestParameters and calls createDeploymentRequest, returning the request id. The matching
 * post method takes that id, reloads the request with getDeploymentRequest and reads its integer
 * parameters back under the same names. It then changes assignment rows through the DAOs on one
 * connection, which is closed in finally. A post method can only work after its request exists,
 * since every value it uses comes from the stored request.
 */
package com.quasavio.ejb.dcm.interaction;

import com.quasavio.kanaha.datacentermodel.AclNetworkInterface;
import com.quasavio.kanaha.datacentermodel.NetworkInterface;
import com.quasavio.kanaha.de.workflow.Request;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Iterator;

import javax.ejb.EJBException;
import javax.ejb.SessionBean;

import org.apache.log4j.Logger;

public class FirewallComponentBean extends BaseComponent implements SessionBean {
    public static final String IBM_COPYRIGHT = ""
        + "Licensed Materials - Property of Example Vendor\n"
        + "5724-F75\n"
        + "(C) Copyright Example Vendor  2003\n"
        + "All Rights Reserved\n"
        + "US Government Users Restricted Rights -Use, duplication or \n"
        + "disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";

    private static Logger log = Logger.getLogger(FirewallComponentBean.class);

    // Deployment request type ids
    static final String ADD_ACL_REQUEST_TYPE_ID
        = "1166000012";
    static final String REMOVE_ACL_REQUEST_TYPE_ID
        = "1166000013";
    static final String ENABLE_ACL_REQUEST_TYPE_ID
        = "1166000014";
    static final String DISABLE_ACL_REQUEST_TYPE_ID
        = "1436000001";

    // Deployment request parameter names
    private static final String FIREWALL_ID_PARAM_NAME = "FirewallID";
    /**
     * The post methods read these same keys with validateIntParameter, so the submit side and the
     * post side must use identical names.
     */
    private static final String ACL_ID_PARAM_NAME = "ACLID";
    private static final String ACL_TYPE_PARAM_NAME = "ACLType";
    private static final String DEST_NETITF_ID_PARAM_NAME = "DestinationNetworkInterfaceID";

    /**
     * Records only the firewall and ACL ids, and the firewall id also goes as the first argument
     * to createDeploymentRequest.
     */
    public Integer addACL(
        int firewallSystemID,
        int aclID) throws EJBException, DcmInteractionException {
        // Submit addACL deployment request.
        try {
            DERequestParameters params = new DERequestParameters(this);
            params.put(FIREWALL_ID_PARAM_NAME, firewallSystemID);
            params.put(ACL_ID_PARAM_NAME, aclID);
            return createDeploymentRequest(firewallSystemID, ADD_ACL_REQUEST_TYPE_ID, params);
        } catch (Exception ex) {
            logAndRethrow(ex, log);
            return null;
        }
    }

    /**
     * Has an empty body, so finishing an add request changes no stored assignments here.
     */
    public void postAddACL(int requestId) throws EJBException, DcmInteractionException {
    }

    /**
     * Stores the same two ids as addACL; postRemoveACL later reads both of them back.
     */
    public Integer removeACL(
        int firewallSystemID,
        int aclID) throws EJBException, DcmInteractionException {
        // Submit removeACL deployment request.
        try {
            DERequestParameters params = new DERequestParameters(this);
            params.put(FIREWALL_ID_PARAM_NAME, firewallSystemID);
            params.put(ACL_ID_PARAM_NAME, aclID);
            return createDeploymentRequest(firewallSystemID, REMOVE_ACL_REQUEST_TYPE_ID, params);
        } catch (Exception ex) {
            logAndRethrow(ex, log);
            return null;
        }
    }

    public void postRemoveACL(int requestId) throws EJBException, DcmInteractionException {
        // Wipe out all ACL assignments for the
        // removed ACL from the DB.
        Connection conn = makeConnection();
        // The connection is taken before this try, so if makeConnection fails there is nothing for
        // finally to close.
        try {
            Request request = getDeploymentRequest(requestId);

            // Both ids come from the stored request rather than from arguments, which lets this
            // method work from the request id alone.
            int aclId       = validateIntParameter(request, ACL_ID_PARAM_NAME);
            int systemId    = validateIntParameter(request, FIREWALL_ID_PARAM_NAME);

            // For each network interface of the firewall system, the assignment pairing this ACL
            // with that interface is deleted; an empty collection means no deletes.
            Collection netItfs = daos.getNetworkInterfaceDao().findBySystemId(conn, systemId);
            Iterator iterNetItfs = netItfs.iterator();
            while (iterNetItfs.hasNext()) {
                NetworkInterface netItf = (NetworkInterface) iterNetItfs.next();
                daos.getAclNetworkInterfaceDao().delete(conn, aclId, netItf.getId());
            }
        } catch (SQLException ex) {
            // Only SQLException is wrapped in EJBException, and other exceptions leave unchanged
            // while finally still closes the connection.
            throw new EJBException(ex);
        } finally {
            closeConnection(conn);
        }
    }

    /**
     * The type argument is stored as ACLType, and postEnableACL copies it into the new assignment
     * row.
     */
    public Integer enableACL(
        int firewallSystemID,
        int destinationNetworkInterfaceID,
        int aclID,
        int type) throws EJBException, DcmInteractionException {
        // Submit enableACL deployment request.
        try {
            DERequestParameters params = new DERequestParameters(this);
            params.put(FIREWALL_ID_PARAM_NAME, firewallSystemID);
            params.put(ACL_ID_PARAM_NAME, aclID);
            params.put(DEST_NETITF_ID_PARAM_NAME, destinationNetworkInterfaceID);
            params.put(ACL_TYPE_PARAM_NAME, type);

            return createDeploymentRequest(firewallSystemID, ENABLE_ACL_REQUEST_TYPE_ID, params);
        } catch (Exception ex) {
            logAndRethrow(ex, log);
            return null;
        }
    }

    /**
     * Replaces the interface's current assignment. For example, if interface 7 holds ACL 3 and the
     * request names ACL 5, the row (3, 7) is deleted and (5, 7, type, true) is inserted.
     */
    public void postEnableACL(int requestId) throws EJBException, DcmInteractionException {
        Connection conn = makeConnection();
        try {
            Request deploymentRequest = getDeploymentRequest(requestId);
            int aclId = validateIntParameter(deploymentRequest, ACL_ID_PARAM_NAME);
            int destNetItfId = validateIntParameter(deploymentRequest, DEST_NETITF_ID_PARAM_NAME);
            int type = validateIntParameter(deploymentRequest, ACL_TYPE_PARAM_NAME);

            AclNetworkInterface aclNetItf = daos.getAclNetworkInterfaceDao().
                findByNetworkInterfaceId(conn, true, destNetItfId);

            // When the lookup returns null there is nothing to replace, and only the insert runs.
            if (null != aclNetItf) {
                // The delete uses the found row's own ids, not the request's, so the old ACL's row
                // goes even when it differs from aclId.
                daos.getAclNetworkInterfaceDao().delete(
                    conn,
                    aclNetItf.getAclId(),
                    aclNetItf.getNetworkInterfaceId()
                );
            }

            aclNetItf = new AclNetworkInterface(aclId, destNetItfId, type, true);
            daos.getAclNetworkInterfaceDao().insert(conn, aclNetItf);
        } catch (SQLException ex) {
            throw new EJBException(ex);
        } finally {
            closeConnection(conn);
        }
    }

    /**
     * Takes no type, because postDisableACL reuses the type of the interface's existing
     * assignment.
     */
    public Integer disableACL(
        int firewallSystemID,
        int destinationNetworkInterfaceID,
        int aclID) throws EJBException, DcmInteractionException {
        // Submit disableACL deployment request.
        try {
            DERequestParameters params = new DERequestParameters(this);
            params.put(FIREWALL_ID_PARAM_NAME, firewallSystemID);
            params.put(ACL_ID_PARAM_NAME, aclID);
            params.put(DEST_NETITF_ID_PARAM_NAME, destinationNetworkInterfaceID);

            return createDeploymentRequest(firewallSystemID, DISABLE_ACL_REQUEST_TYPE_ID, params);
        } catch (Exception ex) {
            logAndRethrow(ex, log);
            return null;
        }
    }

    /**
     * Rewrites the interface's assignment with the last flag false, keeping the previous type
     * where one exists.
     */
    public void postDisableACL(int requestId) throws EJBException, DcmInteractionException {
        Connection conn = makeConnection();
        try {
            Request deploymentRequest = getDeploymentRequest(requestId);
            int aclId = validateIntParameter(deploymentRequest, ACL_ID_PARAM_NAME);
            int destNetItfId = validateIntParameter(deploymentRequest, DEST_NETITF_ID_PARAM_NAME);

            // This value is used only when the interface has no current row; otherwise the
            // existing row's type replaces it.
            int type = 1;

            AclNetworkInterface aclNetItf = daos.getAclNetworkInterfaceDao().
                findByNetworkInterfaceId(conn, true, destNetItfId);

            // Example: an existing row (ACL 3, interface 7, type 2) is deleted, and for aclId 5
            // the insert writes (5, 7, 2, false); with no existing row it writes (5, 7, 1, false).
            if (null != aclNetItf) {
                type = aclNetItf.getType();
                daos.getAclNetworkInterfaceDao().delete(
                    conn,
                    aclNetItf.getAclId(),
                    aclNetItf.getNetworkInterfaceId()
                );
            }

            // Unlike enable, the flag here is false, so a disable leaves a row for the interface
            // instead of removing it.
            aclNetItf = new AclNetworkInterface(aclId, destNetItfId, type, false);
            daos.getAclNetworkInterfaceDao().insert(conn, aclNetItf);
        } catch (SQLException ex) {
            // Mirrors the other post methods: only SQLException is wrapped, and the connection is
            // closed in finally.
            throw new EJBException(ex);
        } finally {
            closeConnection(conn);
        }
    }
}
