/*
 * Drives installing and uninstalling software stacks on devices. install and uninstall each create
 * a deployment request that carries the stack and device ids as parameters, and install also
 * allocates licenses for every product entry that names a broker. The post methods then read those
 * ids back, either from the stored request or as arguments, and bring the stored model in line.
 * After install, each product in the stack (nested stacks flattened) gets a software association
 * with the device at the entry's expected state, and an image stack also replaces the device's
 * protocol endpoints with copies of the stack's own endpoints, credentials, workflow links and
 * default-endpoint rows. After uninstall, the associations are removed and the licenses released.
 */
package com.quasavio.ejb.dcm.interaction;

import com.quasavio.ejb.licensemanagement.LicenseAllocationProxy;
import com.quasavio.ejb.licensemanagement.LicenseManagementException;
import com.quasavio.kanaha.datacentermodel.CredentialsType;
import com.quasavio.kanaha.datacentermodel.DefaultProtocolEndPoint;
import com.quasavio.kanaha.datacentermodel.PasswordCredentials;
import com.quasavio.kanaha.datacentermodel.ProtocolEndPoint;
import com.quasavio.kanaha.datacentermodel.RsaCredentials;
import com.quasavio.kanaha.datacentermodel.SNMPCredentials;
import com.quasavio.kanaha.datacentermodel.SoftwareAssociation;
import com.quasavio.kanaha.datacentermodel.SoftwareStack;
import com.quasavio.kanaha.datacentermodel.SoftwareStackEntry;
import com.quasavio.kanaha.datacentermodel.UserCredentials;
import com.quasavio.kanaha.de.workflow.DcmObjectWorkflow;
import com.quasavio.kanaha.de.workflow.Request;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import javax.ejb.EJBException;
import javax.ejb.SessionBean;

import org.apache.log4j.Logger;

/**
 * Declares only static fields, so per-call data lives in locals and in the deployment request
 * parameters; each method that touches the database opens one connection for all its work and
 * closes it in a finally block.
 */
public class SoftwareStackComponentBean extends BaseComponent implements SessionBean {

    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Examplesoft\n"
            + "5724-F75\n" + "(C) Copyright Examplesoft Corp.  2003\n"
            + "All Rights Reserved\n"
            + "US Government Users Restricted Rights -"
            + "Use, duplication or \n"
            + "disclosure restricted by GSA ADP Schedule "
            + "Contract with Examplesoft Corp.";

    private static Logger log = Logger.getLogger(SoftwareStackComponentBean.class);

    /**
     * Request type id that install hands to createDeploymentRequest; package-private, unlike the
     * parameter names below.
     */
    static final String INSTALL_REQUEST_TYPE_ID = "1738000001";

    /**
     * Request type id that uninstall hands to createDeploymentRequest.
     */
    static final String UNINSTALL_REQUEST_TYPE_ID = "1738000002";

    /**
     * Key under which install and uninstall store the stack id, and under which the request-based
     * postInstall and postUninstall read it back; writer and reader must share this constant.
     */
    private static final String SOFTWARE_STACK_ID_PARAM_NAME = "SoftwareStackID";

    /**
     * Key for the device id, written and read in the same way as the stack id key.
     */
    private static final String DEVICE_ID_PARAM_NAME = "DeviceID";

    /**
     * @param softwareStackId
     * @param deviceId
     * @return
     * @throws EJBException
     * @throws DcmInteractionException
     * @ejb.interface-method view-type = "remote"
     */
    public Integer install(int softwareStackId, int deviceId) throws EJBException,
            DcmInteractionException {
        // The outer try catches any Throwable, including checked exceptions this method does not
        // declare, and passes it through sneakyRethrow, so it reaches the caller as the same
        // object, unwrapped.
        try {

            // Declared outside the inner try so the finally block can close it; if makeConnection
            // fails it is still null when closeConnection runs.
            Connection conn = null;
            try {
                conn = makeConnection();

                // Flattens nested stacks into their leaf product entries; a product listed in
                // several places appears once per listing, so it is allocated once per listing.
                ArrayList entries = collectEntriesForRootStack(conn, softwareStackId, null);

                for (Iterator iter = entries.iterator(); iter.hasNext();) {
                    SoftwareStackEntry entry = (SoftwareStackEntry) iter.next();

                    // kick off license allocation
                    if (entry.getBrokerId() != null) {
                        // A new proxy is made for each entry that names a broker. Allocation runs
                        // before the deployment request exists, and nothing in this method
                        // releases allocations already made if a later entry or
                        // createDeploymentRequest fails.
                        LicenseAllocationProxy licenseAllocationProxy = new LicenseAllocationProxy();

                        licenseAllocationProxy.allocate(1,
                                entry.getBrokerId(), entry.getProductId(), new Integer(deviceId),
                                true);
                    }
                }

                // The stack and device ids travel only in these parameters; postInstall(int
                // requestId) recovers them from the stored request under the same keys.
                DERequestParameters params = new DERequestParameters(this);

                params.put(SOFTWARE_STACK_ID_PARAM_NAME, softwareStackId);
                params.put(DEVICE_ID_PARAM_NAME, deviceId);

                // The returned id is the value later passed to postInstall(int requestId).
                return createDeploymentRequest(
                        softwareStackId,
                        INSTALL_REQUEST_TYPE_ID,
                        params);
            } catch (Exception ex) {
                // A null result is reached only if logAndRethrow returns without throwing; the
                // finally block closes the connection either way.
                logAndRethrow(ex, log);

                return null;
            } finally {
                closeConnection(conn);
            }
        } catch (Throwable t) {
            // Written as a throw so the compiler sees this branch end; sneakyRethrow itself always
            // throws.
            throw sneakyRethrow(t);
        }
    }

    /**
     * Copy credentials from one protocolendpoint to another.
     *
     * @param conn               db connection to use
     * @param sourceCredentials  credentials to copy
     * @param newSapId           id of protocol endpoint to copy credentials to
     * @param softwareStackId    id of software stack we're deploying
     * @param stackSap           protocol endpoint of software stack
     *
     * @return id of insterted credentials
     *
     * @throws DcmInteractionException
     */
    private int copyCredentials(final Connection conn, final UserCredentials sourceCredentials,
            final int newSapId, final int softwareStackId, final ProtocolEndPoint stackSap)
            throws DcmInteractionException {
        // Every branch below either assigns the inserted id or throws, so the initial -1 is never
        // returned.
        int newCredId = -1;

        try {
            // Dispatches on the generic record's type id. The typed row is re-read by the same id
            // to get its type-specific fields, and a copy with id -1 (not yet stored) pointing at
            // the new endpoint is inserted; insert's result becomes the returned id.
            if (sourceCredentials.getCredentialsTypeId() == CredentialsType.PASSWORD.getId()) {
                PasswordCredentials passCred =
                        daos.getPasswordCredentialsDAO().findById(conn, sourceCredentials.getId());
                PasswordCredentials newPassCred =
                        new PasswordCredentials(-1, passCred.getSearchKey(),
                                passCred.getUsername(), passCred.getPassword(),
                                passCred.getEnablePassword(), passCred.getKeyFingerPrint(),
                                newSapId);

                newCredId = daos.getPasswordCredentialsDAO().insert(conn, newPassCred);
            } else if (sourceCredentials.getCredentialsTypeId() == CredentialsType.RSA.getId()) {
                RsaCredentials rsaCred =
                        daos.getRsaCredentialsDAO().findById(conn, sourceCredentials.getId());
                RsaCredentials newRsaCred =
                        new RsaCredentials(-1, rsaCred.getSearchKey(), rsaCred.getUsername(),
                                rsaCred.getPassPhrase(), rsaCred.getPublicKey(),
                                rsaCred.getPrivateKey(), newSapId);

                newCredId = daos.getRsaCredentialsDAO().insert(conn, newRsaCred);
            } else if (sourceCredentials.getCredentialsTypeId() == CredentialsType.SNMP.getId()) {
                SNMPCredentials snmpCred =
                        daos.getSNMPCredentialsDAO().findById(conn, sourceCredentials.getId());
                SNMPCredentials newSnmpCred =
                        new SNMPCredentials(-1, snmpCred.getSearchKey(), snmpCred.getCommunity(),
                                newSapId);

                newCredId = daos.getSNMPCredentialsDAO().insert(conn, newSnmpCred);
            } else {
                // Any type other than password, RSA or SNMP stops the copy. The error carries the
                // type id, stack id and stack endpoint id so the record can be located.
                throw new DcmInteractionException(
                        ErrorCode.dcmCantIdentifyCredentialsType,
                        new String[] {
                                String.valueOf(sourceCredentials.getCredentialsTypeId()),
                                String.valueOf(softwareStackId),
                                String.valueOf(stackSap.getId()) });
            }

            return newCredId;
        } catch (SQLException e) {
            // Database failures are reported with the source credential's id rather than its type,
            // and the SQLException is kept as the cause.
            throw new DcmInteractionException(
                    ErrorCode.dcmCantCopyStackCredentials,
                    new String[] {
                            String.valueOf(sourceCredentials.getId()),
                            String.valueOf(softwareStackId),
                            String.valueOf(stackSap.getId()) },
                    e);
        }
    }

    /**
     * Copy DcmObjectWorkflow associations from one sap to another.
     *
     * @param conn
     * @param oldSap
     * @param newSap
     *
     * @throws DcmInteractionException
     * @throws SQLException
     */
    private void setWorkflowAssociations(final Connection conn, final ProtocolEndPoint oldSap,
            final ProtocolEndPoint newSap) throws SQLException, DcmInteractionException {
        // copy associations of this SAP to the workflows
        Collection sapWorkflowAssocs = DcmObjectWorkflow.retrieveByDcmObject(oldSap.getId());
        // Only the workflow id of each existing link is reused. The source endpoint's own rows
        // stay in place, so when postInstall passes a stack endpoint, links are copied rather than
        // moved.
        Iterator iterSAPWorkflowAssocs = sapWorkflowAssocs.iterator();
        while (iterSAPWorkflowAssocs.hasNext()) {
            DcmObjectWorkflow sapWorkflowAssoc =
                    (DcmObjectWorkflow) iterSAPWorkflowAssocs.next();
            // insert new DcmObjectWorkflow entry using the same workflow id
            // but reference newSap
            PreparedStatement statement = conn
                    .prepareStatement("INSERT INTO DCM_OBJECT_WORKFLOW"
                            + " (DCM_OBJECT_ID, WORKFLOW_ID) VALUES (?, ?)");
            // A fresh statement is prepared for each association and closed in the finally, even
            // when the insert fails; with no associations, nothing is prepared.
            try {
                statement.setInt(1, newSap.getId());
                statement.setString(2, sapWorkflowAssoc.getWorkflowId());
                statement.executeUpdate();
            } finally {
                statement.close();
            }
        }
    }

    /**
     * Delete a protocol endpoint and related stuff.
     *
     * @param conn
     * @param oldSap
     *
     * @throws DcmInteractionException
     * @throws SQLException
     */
    private void deleteOldSap(final Connection conn, final ProtocolEndPoint oldSap)
            throws SQLException, DcmInteractionException {
        // blank out default
        oldSap.setDefaultCredentialsId(null);
        // The default credential reference is cleared and saved first, before the credential rows
        // it could point at are deleted below.
        daos.getProtocolEndPointDAO().update(conn, oldSap);

        // remove all old DcmObjectWorkflow associations
        PreparedStatement statement = conn
                .prepareStatement("DELETE FROM DCM_OBJECT_WORKFLOW"
                        + " WHERE DCM_OBJECT_ID = ?");
        // One statement removes every workflow link of the endpoint.
        try {
            statement.setInt(1, oldSap.getId());
            statement.executeUpdate();
        } finally {
            statement.close();
        }

        // remove credentials of old SAP
        Collection passwordCreds =
                daos.getPasswordCredentialsDAO().findByProtocolEndPoint(conn, oldSap.getId());
        // Credentials are removed type by type through each type's DAO, found by endpoint id; a
        // type with no rows simply skips its loop.
        Iterator iterPasswords = passwordCreds.iterator();
        while (iterPasswords.hasNext()) {
            PasswordCredentials passwordCred = (PasswordCredentials) iterPasswords.next();

            daos.getPasswordCredentialsDAO().delete(conn, passwordCred.getId());
        }

        Collection rsaCreds =
                daos.getRsaCredentialsDAO().findByProtocolEndPoint(conn, oldSap.getId());
        Iterator iterRsas = rsaCreds.iterator();
        while (iterRsas.hasNext()) {
            RsaCredentials rsaCred = (RsaCredentials) iterRsas.next();

            daos.getRsaCredentialsDAO().delete(conn, rsaCred.getId());
        }

        Collection snmpCreds =
                daos.getSNMPCredentialsDAO().findByProtocolEndPoint(conn, oldSap.getId());
        Iterator iterSNMPs = snmpCreds.iterator();
        while (iterSNMPs.hasNext()) {
            SNMPCredentials snmpCred = (SNMPCredentials) iterSNMPs.next();

            daos.getSNMPCredentialsDAO().delete(conn, snmpCred.getId());
        }

        // remove old default SAP to this SAP
        Collection defaultSaps = daos.getDefaultProtocolEndPointDAO()
                .findByDefaultEndPointId(conn, oldSap.getId());
        // Default-endpoint rows that name this endpoint are keyed by managed system and operation
        // type, so each is deleted by that pair rather than by endpoint id.
        Iterator iterDefaultSaps = defaultSaps.iterator();
        while (iterDefaultSaps.hasNext()) {
            DefaultProtocolEndPoint defaultSap =
                    (DefaultProtocolEndPoint) iterDefaultSaps.next();

            daos.getDefaultProtocolEndPointDAO().delete(
                    conn,
                    defaultSap.getManagedSystemId(),
                    defaultSap.getOperationTypeId());
        }

        // The endpoint row is deleted last, after everything found above that refers to it.
        daos.getProtocolEndPointDAO().delete(conn, oldSap.getId());
    }

    /**
     * @param requestId
     * @throws EJBException
     * @throws DcmInteractionException
     *
     * @ejb.interface-method view-type = "remote"
     */
    public void postInstall(int requestId) throws EJBException, DcmInteractionException {
        // Both ids are pulled from the stored request's parameters with validateIntParameter
        // before delegating; the names must match those install wrote.
        Request request = getDeploymentRequest(requestId);
        int softwareStackId = validateIntParameter(request, SOFTWARE_STACK_ID_PARAM_NAME);
        int deviceId = validateIntParameter(request, DEVICE_ID_PARAM_NAME);

        postInstall(softwareStackId, deviceId);
    }

    /**
     * @param softwareStackId
     * @param deviceId
     * @throws EJBException
     * @throws DcmInteractionException
     * @ejb.interface-method view-type = "remote"
     */
    public void postInstall(int softwareStackId, int deviceId) throws EJBException,
            DcmInteractionException {
        log.debug("postInstall(softwareStackId=" + softwareStackId + ", deviceId="
                + deviceId + ")");
        // Update the software state
        Connection conn = makeConnection();
        // makeConnection sits outside the try, so if it fails the finally block has no connection
        // to close.
        try {
            // Maps each product id from the stack's leaf entries, nested stacks included, to its
            // expected state. Example: stack 10 holds product 5 with state 2, plus child stack 11
            // holding product 7 with state 3, giving {5=2, 7=3}.
            HashMap softwareProductsStates =
                    findSoftwareProductsByStackId(conn, softwareStackId, null);

            // loop through the software product ids and associate each with
            // the device id
            Set softwareProducts = softwareProductsStates.keySet();
            Iterator iterSoftwareProduct = softwareProducts.iterator();

            while (iterSoftwareProduct.hasNext()) {
                Integer softwareProductId = (Integer) iterSoftwareProduct.next();

                SoftwareAssociation softwareAssoc = daos.getSoftwareAssociationDao()
                        .findByProductAndManagedSystemId(conn, softwareProductId.intValue(),
                                deviceId);

                // Upsert: a device without the product gets a new association at the expected
                // state, and an existing association only has its state overwritten.
                if (softwareAssoc == null) {
                    softwareAssoc =
                            new SoftwareAssociation(
                                    softwareProductId,
                                    deviceId,
                                    (Integer) softwareProductsStates.get(softwareProductId));

                    daos.getSoftwareAssociationDao().insert(conn, softwareAssoc);
                } else {
                    softwareAssoc.setSoftwareState((Integer) softwareProductsStates
                            .get(softwareProductId));

                    daos.getSoftwareAssociationDao().update(conn, softwareAssoc);
                }
            }

            // If this stack is an image construct, copy over the SAPs from it
            // to the newly deployed device.
            SoftwareStack imageStack =
                    daos.getSoftwareStackDao().findByStackId(conn, softwareStackId);

            // The stack record must exist here; its image flag alone decides whether endpoints are
            // replaced.
            if (imageStack.isImageStack()) {
                // remove old SAPs and all of their relationships
                Collection oldSaps = daos.getProtocolEndPointDAO().findByManagedSystem(
                        conn, new Integer(deviceId));
                // Every endpoint the device already has is deleted, along with its credentials,
                // workflow links and default rows, so the device ends up with only the stack's
                // endpoints.
                Iterator iterOldSaps = oldSaps.iterator();
                while (iterOldSaps.hasNext()) {
                    ProtocolEndPoint oldSap = (ProtocolEndPoint) iterOldSaps.next();

                    deleteOldSap(conn, oldSap);
                }

                // The stack id serves as the managed-system id when looking up the image stack's
                // own endpoints.
                Collection stackSaps = daos.getProtocolEndPointDAO().findByManagedSystem(
                        conn, new Integer(softwareStackId));
                Iterator iterSaps = stackSaps.iterator();
                while (iterSaps.hasNext()) {
                    ProtocolEndPoint stackSap = (ProtocolEndPoint) iterSaps.next();

                    // copy protocol endpoint for deployed device
                    ProtocolEndPoint newSap = new ProtocolEndPoint(
                            -1,
                            stackSap.getName(),
                            stackSap.getProtocolTypeId(),
                            stackSap.getAppProtocolId(),
                            stackSap.isAuthentication(),
                            stackSap.getPort(),
                            deviceId,
                            stackSap.getDomain(),
                            stackSap.getContext(),
                            stackSap.getOtherTypeDescription(),
                            null,
                            stackSap.isHost());

                    // The device model id is set apart from the constructor. The endpoint is then
                    // inserted and given the id that insert returns, which the credential,
                    // workflow and default copies below all need.
                    newSap.setDeviceModelId(stackSap.getDeviceModelId());
                    newSap.setId(daos.getProtocolEndPointDAO().insert(conn, newSap));

                    // Copy credentials to new SAP depending on their type; the
                    // copy of the stack SAP's default becomes the new default.
                    Collection sapUserCreds = daos.getUserCredentialsDao()
                            .findByProtocolEndPoint(conn, stackSap.getId());
                    // Each credential is copied whatever its role; copyCredentials throws for an
                    // unrecognised type, and the method stops there.
                    Iterator iterUserCreds = sapUserCreds.iterator();
                    while (iterUserCreds.hasNext()) {
                        UserCredentials sapUserCred = (UserCredentials) iterUserCreds.next();

                        int newCredId =
                                copyCredentials(
                                        conn,
                                        sapUserCred,
                                        newSap.getId(),
                                        softwareStackId,
                                        stackSap);

                        // When the copied credential is the stack endpoint's default, the new
                        // endpoint's default becomes the copy's id and is saved at once. Example:
                        // stack default 40, credentials 40 and 41 copied as 90 and 91, new default
                        // 90. A null stack default leaves the new endpoint without one.
                        if (stackSap.getDefaultCredentialsId() != null
                                && stackSap.getDefaultCredentialsId().intValue() == sapUserCred
                                        .getId()) {
                            newSap.setDefaultCredentialsId(new Integer(newCredId));

                            daos.getProtocolEndPointDAO().update(conn, newSap);
                        }
                    }

                    // Create associations to the old SAP's workflows.
                    setWorkflowAssociations(conn, stackSap, newSap);

                    // copy over corresponding default sap info
                    Collection defaultSaps = daos.getDefaultProtocolEndPointDAO()
                            .findByDefaultEndPointId(conn, stackSap.getId());
                    // For each operation type where the stack endpoint is the default, the device
                    // gets a row making the new endpoint its default for that same operation type.
                    Iterator iterDefaultSaps = defaultSaps.iterator();
                    while (iterDefaultSaps.hasNext()) {
                        DefaultProtocolEndPoint defaultSap =
                                (DefaultProtocolEndPoint) iterDefaultSaps.next();

                        DefaultProtocolEndPoint newDefaultSap =
                                new DefaultProtocolEndPoint(
                                        deviceId,
                                        defaultSap.getOperationTypeId(),
                                        newSap.getId());

                        daos.getDefaultProtocolEndPointDAO().insert(conn, newDefaultSap);
                    }
                }
            }
        } catch (SQLException ex) {
            // Only SQLException is wrapped here; DcmInteractionException from copying or deleting
            // reaches the caller as declared.
            throw new EJBException(ex.getMessage(), ex);
        } finally {
            closeConnection(conn);
        }
    }

    /**
     * Create a request to uninstall a software stack from a server.
     *
     * @param softwareStackId software stack
     * @param deviceId server
     * @return id of request
     * @throws EJBException
     * @throws DcmInteractionException
     * @ejb.interface-method view-type = "remote"
     */
    public Integer uninstall(int softwareStackId, int deviceId) throws EJBException,
            DcmInteractionException {
        try {
            // Unlike install, no connection is opened and no licenses are touched; licenses are
            // released later in postUninstall.
            DERequestParameters params = new DERequestParameters(this);

            params.put(SOFTWARE_STACK_ID_PARAM_NAME, softwareStackId);
            params.put(DEVICE_ID_PARAM_NAME, deviceId);

            return createDeploymentRequest(
                    softwareStackId,
                    UNINSTALL_REQUEST_TYPE_ID,
                    params);
        } catch (Exception ex) {
            // As in install, a null result is reached only if logAndRethrow returns.
            logAndRethrow(ex, log);

            return null;
        }
    }

    /**
     * Post uninstall processing.
     *
     * @param requestId
     * @throws EJBException
     * @throws DcmInteractionException
     * @ejb.interface-method view-type = "remote"
     */
    public void postUninstall(int requestId) throws EJBException, DcmInteractionException {
        // Mirrors postInstall(int requestId): the ids come from the stored request under the same
        // parameter keys.
        Request request = getDeploymentRequest(requestId);
        int softwareStackId = validateIntParameter(request, SOFTWARE_STACK_ID_PARAM_NAME);
        int deviceId = validateIntParameter(request, DEVICE_ID_PARAM_NAME);

        postUninstall(softwareStackId, deviceId);
    }

    /**
     * Post uninstall processing.
     * @param softwareStackId software stack
     * @param deviceId server
     * @throws EJBException
     * @throws DcmInteractionException
     * @ejb.interface-method view-type = "remote"
     */
    public void postUninstall(int softwareStackId, int deviceId) throws EJBException,
            DcmInteractionException {
        // Update the software state
        Connection conn = makeConnection();
        try {
            // Built the same way as in postInstall, but only the keys are used here; the expected
            // states are ignored.
            HashMap softwareProductsStates =
                    findSoftwareProductsByStackId(conn, softwareStackId, null);

            // loop through the software product ids and remove each one's
            // association with the device id
            Set softwareProducts = softwareProductsStates.keySet();
            Iterator iterSoftwareProduct = softwareProducts.iterator();

            while (iterSoftwareProduct.hasNext()) {
                Integer softwareProductId = (Integer) iterSoftwareProduct.next();

                // This lookup passes an extra true flag that the postInstall lookup does not.
                SoftwareAssociation softwareAssoc = daos.getSoftwareAssociationDao()
                        .findByProductAndManagedSystemId(
                                conn,
                                true,
                                softwareProductId.intValue(),
                                deviceId);

                // Products with no association on the device are skipped; the delete is keyed by
                // the product id read back from the association. Associations are removed before
                // licenses are released.
                if (softwareAssoc != null) {
                    daos.getSoftwareAssociationDao().delete(
                            conn,
                            softwareAssoc.getProductId(),
                            deviceId);
                }
            }

            // remove allocations
            uninstallLicenses(conn, deviceId, softwareStackId);
        } catch (LicenseManagementException ex) {
            // License failures and database failures both become EJBException, with the original
            // exception kept as the cause.
            throw new EJBException(ex.getMessage(), ex);
        } catch (SQLException ex) {
            throw new EJBException(ex.getMessage(), ex);
        } finally {
            closeConnection(conn);
        }
    }

    /**
     * Walks the same flattened entry list that install used, so each entry that names a broker
     * gets a deallocate matching its allocate. Deallocation is keyed by product and device, not by
     * broker.
     */
    private void uninstallLicenses(final Connection conn, final int deviceId,
            final int softwareStackId) throws LicenseManagementException, SQLException {
        ArrayList entries = collectEntriesForRootStack(conn, softwareStackId, null);

        for (Iterator iter = entries.iterator(); iter.hasNext();) {
            SoftwareStackEntry entry = (SoftwareStackEntry) iter.next();

            // remove allocation
            if (entry.getBrokerId() != null) {
                // A product listed in several leaf entries is deallocated once per listing, as it
                // was allocated.
                LicenseAllocationProxy licenseAllocationProxy = new LicenseAllocationProxy();

                licenseAllocationProxy.deallocate(
                        entry.getProductId(),
                        new Integer(deviceId),
                        true);
            }
        }
    }

    /**
     * Depth-first walk over a stack's entries: a leaf entry adds its product and expected state,
     * and an entry naming a child stack recurses into that stack with the same map. A repeated
     * product keeps the state of the last entry visited. Stack nesting must never lead back to an
     * ancestor stack, or the recursion never ends.
     */
    private HashMap findSoftwareProductsByStackId(final Connection conn, final int stackId,
            HashMap currentList) throws SQLException {
        // Top-level callers pass null; recursive calls all fill the one map created here.
        if (currentList == null) {
            currentList = new HashMap();
        }

        Collection stackEntries =
                daos.getSoftwareStackEntryDao().findByParentStackId(conn, stackId);
        Iterator iterStackEntry = stackEntries.iterator();
        while (iterStackEntry.hasNext()) {
            SoftwareStackEntry stackEntry = (SoftwareStackEntry) iterStackEntry.next();
            Integer childStackId = stackEntry.getChildStackId();

            if (childStackId == null) {
                currentList.put(stackEntry.getProductId(), stackEntry.getExpectedState());
            } else {
                findSoftwareProductsByStackId(conn, childStackId.intValue(), currentList);
            }
        }

        return currentList;
    }

    /**
     * Same walk as findSoftwareProductsByStackId, but it keeps whole leaf entries in visiting
     * order, duplicates included, in one shared list. Example: stack 10 with product 5, then child
     * stack 11 holding products 7 and 5, yields entries for 5, 7, 5.
     */
    private ArrayList collectEntriesForRootStack(final Connection conn, final int stackId,
            ArrayList currentList) throws SQLException {
        if (currentList == null) {
            currentList = new ArrayList();
        }

        Collection stackEntries =
                daos.getSoftwareStackEntryDao().findByParentStackId(conn, stackId);
        Iterator iterStackEntry = stackEntries.iterator();

        while (iterStackEntry.hasNext()) {
            SoftwareStackEntry stackEntry = (SoftwareStackEntry) iterStackEntry.next();
            Integer childStackId = stackEntry.getChildStackId();

            if (childStackId == null) {
                currentList.add(stackEntry);
            } else {
                collectEntriesForRootStack(conn, childStackId.intValue(), currentList);
            }
        }

        return currentList;
    }

    // rethrows any throwable unchanged without declaring it
    private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site and the cast is unchecked under
        // erasure, so the compiler accepts throwing any throwable here, checked or not. The return
        // type exists only so callers can write throw sneakyRethrow(t).
        throw (T) thrown;
    }
}
