package com.quasavio.ejb.dcm.interaction;

import com.quasavio.kanaha.datacentermodel.Switch;
import com.quasavio.kanaha.datacentermodel.SwitchPort;
import com.quasavio.kanaha.datacentermodel.Vlan;
import com.quasavio.kanaha.de.workflow.Request;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;

import javax.ejb.EJBException;
import javax.ejb.SessionBean;

import org.apache.log4j.Logger;

/**
 * Each switch operation is split in two: one method only queues a deployment request against the
 * switch, and a matching post method takes the request id, reads the parameters stored with that
 * request, and updates the data center model to match.
 */
public class SwitchComponentBean extends BaseComponent implements SessionBean {

    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n5724-F75\n(C) Copyright IBM Corp.  2003\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
    private static Logger log = Logger.getLogger(SwitchComponentBean.class);

    /**
     * The Id for the workflow to create a vlan.
     */
    static final String CREATE_VLAN_REQUEST_TYPE_ID = "1166000000";

    /**
     * The Id for the workflow to delete a vlan.
     */
    static final String REMOVE_VLAN_REQUEST_TYPE_ID = "1166000001";

    /**
     * The Id for the workflow to move a port from one vlan to another.
     */
    static final String MOVE_PORT_TO_VLAN_REQUEST_TYPE_ID = "1166000002";

    /**
     * The Id for the workflow to turn a port off.
     */
    static final String TURN_PORT_OFF_REQUEST_TYPE_ID = "1166000004";

    /**
     * The Id for the workflow to turn a port on.
     */
    static final String TURN_PORT_ON_REQUEST_TYPE_ID = "1166000003";

    /**
     * The parameter name for passing the switch id to the component.
     */
    private static final String SWITCH_ID_PARAM_NAME = "SwitchID";

    /**
     * The parameter name for passing the source vlan id to the component.
     */
    private static final String SOURCE_VLAN_ID_PARAM_NAME = "SourceVLANID";

    /**
     * The parameter name for passing the destination vlan id to the component.
     */
    private static final String DEST_VLAN_ID_PARAM_NAME = "DestinationVLANID";

    /**
     * The parameter name for passing the port number to the component.
     */
    private static final String PORT_NUMBER_PARAM_NAME = "PortNumber";

    /**
     * The parameter name for passing the port module to the component.
     */
    private static final String PORT_MODULE_PARAM_NAME = "PortModule";

    /**
     * The parameter name for passing the vlan id to the component.
     */
    private static final String VLAN_ID_PARAM_NAME = "VLANID";

    /**
     * The parameter name for passing the vlan name to the component.
     */
    private static final String VLAN_NAME_PARAM_NAME = "VLANName";

    /**
     * The parameter name for passing the vlan number to the component.
     */
    private static final String VLAN_NUMBER_PARAM_NAME = "VLANNumber";

    /**
     * The parameter name for passing the subnetwork id to the component.
     */
    private static final String SUBNET_ID_PARAM_NAME = "SubnetworkID";

    /**
     * The source VLAN id is handed to the workflow, but postMovePortToVLAN reads only the switch,
     * port and destination VLAN.
     */
    public Integer movePortToVLAN(int switchId, int sourceVLANId,
            int destinationVLANId, String portModule, int portNumber)
            throws EJBException, DcmInteractionException {
        try {
            DERequestParameters params = new DERequestParameters(this);
            params.put(SWITCH_ID_PARAM_NAME, switchId);
            params.put(SOURCE_VLAN_ID_PARAM_NAME, sourceVLANId);
            params.put(DEST_VLAN_ID_PARAM_NAME, destinationVLANId);
            // A null module is left out of the parameters, so the post step falls back to the
            // lookup by switch and port number alone.
            if (portModule != null) {
                params.put(PORT_MODULE_PARAM_NAME, portModule);
            }
            params.put(PORT_NUMBER_PARAM_NAME, portNumber);

            return createDeploymentRequest(switchId,
                    MOVE_PORT_TO_VLAN_REQUEST_TYPE_ID, params);
        } catch (Exception ex) {
            logAndRethrow(ex, log);
        }

        return null;
    }

    /**
     * If no matching switch port record is found, nothing is changed and no error is raised.
     */
    public void postMovePortToVLAN(int requestId) throws EJBException,
            DcmInteractionException {
        // The connection is opened before the try block, so finally only ever closes a connection
        // that was obtained.
        Connection conn = makeConnection();
        try {

            // Get the values which the request was called with
            Request request = getDeploymentRequest(requestId);
            int switchId = validateIntParameter(request, SWITCH_ID_PARAM_NAME);
            int portNumber = validateIntParameter(request,
                    PORT_NUMBER_PARAM_NAME);
            String portModule = request
                    .getStringRequestVariableValue(PORT_MODULE_PARAM_NAME);
            int destinationVLANId = validateIntParameter(request,
                    DEST_VLAN_ID_PARAM_NAME);

            // Get the SwitchPort dcm object
            SwitchPort switchPort = null;
            // With no module, the port is looked up by switch and port number only; with a module,
            // the module is part of the match.
            if (portModule == null)
                switchPort = daos.getSwitchPortDao().findBySwitchAndPort(conn,
                        switchId, portNumber);
            else
                switchPort = daos.getSwitchPortDao()
                        .findBySwitchAndModuleAndPort(conn, switchId,
                                portModule, portNumber);

            if (switchPort != null) {
                // The port found by the lookup is reloaded by id with the flag set to true, and
                // that copy is the one changed and saved.
                switchPort = daos.getSwitchPortDao().findByPrimaryKey(conn,
                        true, switchPort.getId());
                switchPort.setVlanId(new Integer(destinationVLANId));
                daos.getSwitchPortDao().update(conn, switchPort);
            }
        } catch (SQLException ex) {
            // Only SQLException is wrapped here; DcmInteractionException from parameter validation
            // passes through unchanged.
            throw new EJBException(ex);
        } finally {
            closeConnection(conn);
        }
    }

    /**
     * Create the vlan on the switch.
     * 
     * @param switchId
     * @param vlanName
     * @param vlanNumber
     * @param subnetworkId
     * @return Request id of the started workflow
     */
    public Integer createVLAN(int switchId, String vlanName, int vlanNumber,
            int subnetworkId) throws EJBException, DcmInteractionException {

        Connection conn = makeConnection();
        try {
            DERequestParameters params = new DERequestParameters(this);
            params.put(SWITCH_ID_PARAM_NAME, switchId);
            params.put(VLAN_NAME_PARAM_NAME, vlanName);
            params.put(VLAN_NUMBER_PARAM_NAME, vlanNumber);
            params.put(SUBNET_ID_PARAM_NAME, subnetworkId);
            return createDeploymentRequest(switchId, CREATE_VLAN_REQUEST_TYPE_ID, params);
        } catch (Exception ex) {
            logAndRethrow(ex, log);
        } finally {
            closeConnection(conn);
        }
        return null;
    }

    /**
     * Ensures that a VLAN record with the requested number exists in the switch's fabric after the
     * workflow has run.
     */
    public void postCreateVLAN(int requestId) throws EJBException,
            DcmInteractionException {
        Connection conn = makeConnection();
        try {
            // Make sure that the Vlan dcm object exists after the operation.

            // Get the values which the request was called with
            Request request = getDeploymentRequest(requestId);
            String name = request.getStringRequestVariableValue(VLAN_NAME_PARAM_NAME);
            int number = request.getIntRequestVariableValue(VLAN_NUMBER_PARAM_NAME);
            int subnetworkId = validateIntParameter(request,
                    SUBNET_ID_PARAM_NAME);
            int switchId = validateIntParameter(request, SWITCH_ID_PARAM_NAME);

            // Get the switch dcm object for the switch fabric id
            Switch theSwitch = daos.getSwitchDao().findByPrimaryKey(conn,
                    switchId);

            // Make sure there was an object but it should! This check
            // is only here to be safe.
            if (theSwitch == null) {
                // A missing switch is reported as an invalid value of the request's switch id
                // parameter.
                throw newInvalidParameterValue(request, SWITCH_ID_PARAM_NAME);
            }
            // VLAN records are matched by number within the switch fabric, not per switch, so
            // switches in one fabric share them.
            int switchFabricId = theSwitch.getSwitchFabricId();
            boolean inMaintenance = false;

            // If the vlan doesn't already exist, create a default one
            Vlan vlan = daos.getVlanDao().findByVlanNumberAndFabricId(conn,
                    number, switchFabricId);
            // An existing VLAN with this number is left as it is; its name and subnetwork are not
            // updated from the request.
            if (vlan == null) {
                // A VLAN created here always starts out of maintenance.
                vlan = new Vlan(-1, name, number, inMaintenance, subnetworkId,
                        switchFabricId);
                try {
                    daos.getVlanDao().insert(conn, vlan);
                } catch (SQLException ex) {
                    throw new DcmInteractionException(
                            ErrorCode.unexpectedDeploymentError, ex
                                    .getMessage(), ex);
                }
            }
        } catch (SQLException ex) {
            throw new EJBException(ex);
        } finally {
            closeConnection(conn);
        }
    }

    public Integer removeVLAN(int switchId, int vlanId) throws EJBException,
            DcmInteractionException {

        try {
            DERequestParameters params = new DERequestParameters(this);
            params.put(SWITCH_ID_PARAM_NAME, switchId);
            params.put(VLAN_ID_PARAM_NAME, vlanId);

            return createDeploymentRequest(switchId,
                    REMOVE_VLAN_REQUEST_TYPE_ID, params);
        } catch (Exception ex) {
            logAndRethrow(ex, log);
        }

        return null;
    }

    public void postRemoveVLAN(int requestId) throws EJBException,
            DcmInteractionException {
        Connection conn = makeConnection();
        try {

            // Get the values which the request was called with
            Request request = getDeploymentRequest(requestId);
            int vlanId = validateIntParameter(request, VLAN_ID_PARAM_NAME);

            // Remove the vlan dcm object if it is still there
            Vlan vlan = daos.getVlanDao().findByPrimaryKey(conn, vlanId);
            // The VLAN is deleted only if it still exists, so a workflow that already removed it,
            // or a repeated call, does not fail.
            if (vlan != null) {
                try {
                    daos.getVlanDao().delete(conn, vlanId);
                } catch (SQLException ex) {
                    throw new DcmInteractionException(
                            ErrorCode.unexpectedDeploymentError, ex
                                    .getMessage(), ex);
                }
            }
        } catch (SQLException ex) {
            throw new EJBException(ex);
        } finally {
            closeConnection(conn);
        }
    }

    /**
     * This only queues the request; the port state is changed in postTurnPortOff.
     */
    public Integer turnPortOff(int switchId, String portModule, int portNumber)
            throws EJBException, DcmInteractionException {
        try {
            DERequestParameters params = new DERequestParameters(this);
            params.put(SWITCH_ID_PARAM_NAME, switchId);
            params.put(PORT_MODULE_PARAM_NAME, portModule);
            params.put(PORT_NUMBER_PARAM_NAME, portNumber);
            return createDeploymentRequest(switchId, TURN_PORT_OFF_REQUEST_TYPE_ID, params);
        } catch (Exception ex) {
            logAndRethrow(ex, log);
        }
        return null;
    }

    /**
     * false disables the port.
     */
    public void postTurnPortOff(int requestId) throws EJBException,
            DcmInteractionException {
        // Change the state of the switch port
        postChangePortState(requestId, false);
    }

    /**
     * Change the state of the switch port. If there isn't an associated port in
     * the database then do nothing.
     * 
     * @param requestId
     *            The id of the operation calling this method
     * @param enablePort
     *            True if turn-on and false if turn-off
     * @throws EJBException
     * @throws DcmInteractionException
     */
    private void postChangePortState(int requestId, boolean enablePort)
            throws EJBException, DcmInteractionException {
        Connection conn = makeConnection();
        try {

            // Get the values which the request was called with
            Request request = getDeploymentRequest(requestId);
            int switchId = validateIntParameter(request, SWITCH_ID_PARAM_NAME);
            int portNumber = validateIntParameter(request,
                    PORT_NUMBER_PARAM_NAME);
            String portModule = request
                    .getStringRequestVariableValue(PORT_MODULE_PARAM_NAME);

            // Get the SwitchPort dcm object
            SwitchPort switchPort = null;
            if (portModule == null)
                switchPort = daos.getSwitchPortDao().findBySwitchAndPort(conn,
                        switchId, portNumber);
            else
                switchPort = daos.getSwitchPortDao()
                        .findBySwitchAndModuleAndPort(conn, switchId,
                                portModule, portNumber);

            if (switchPort != null) {
                switchPort = daos.getSwitchPortDao().findByPrimaryKey(conn,
                        true, switchPort.getId());
                // Only the enabled flag changes; the port's VLAN and other fields are saved as
                // they were read.
                switchPort.setEnabled(enablePort);
                daos.getSwitchPortDao().update(conn, switchPort);
            }
        } catch (SQLException ex) {
            throw new EJBException(ex);
        } finally {
            closeConnection(conn);
        }
    }

    public Integer turnPortOn(int switchId, String portModule, int portNumber)
            throws EJBException, DcmInteractionException {
        try {
            DERequestParameters params = new DERequestParameters(this);
            params.put(SWITCH_ID_PARAM_NAME, switchId);
            params.put(PORT_MODULE_PARAM_NAME, portModule);
            params.put(PORT_NUMBER_PARAM_NAME, portNumber);
            return createDeploymentRequest(switchId, TURN_PORT_ON_REQUEST_TYPE_ID, params);
        } catch (Exception ex) {
            logAndRethrow(ex, log);
        }
        return null;
    }

    /**
     * true enables the port.
     */
    public void postTurnPortOn(int requestId) throws EJBException,
            DcmInteractionException {
        // Change the state of the switch port
        postChangePortState(requestId, true);
    }

}
