/*
 * Processes JMS messages that report the outcome of a deployment request. For a private deploy
 * result, onMessage loads the request named in the message and lets dispatch run a
 * component-specific post action through a proxy chosen from the request domain's ID. It then
 * saves the outcome, clears the request's in-progress flag and publishes the deploy result. A
 * failing post action turns a reported success into a failure carrying the exception's error
 * details. Other processing errors mark the container transaction for rollback and are logged
 * rather than thrown, so the context must be set before messages arrive.
 */
package com.quasavio.ejb.dcm.interaction;

import com.objectview.util.ObjectViewApplicationException;
import com.quasavio.ejb.util.KanahaEJBHelper;
import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.jms.JMSMessageSender;
import com.quasavio.kanaha.de.workflow.Request;
import com.quasavio.kanaha.de.workflow.RequestDomain;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.exception.KanahaException;
import com.quasavio.kanaha.util.exception.KanahaSystemException;
import com.quasavio.kanaha.util.jms.JMSUtil;

import java.rmi.RemoteException;
import java.sql.SQLException;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.MessageDrivenContext;
import javax.ejb.RemoveException;
import javax.jms.JMSException;

import org.apache.log4j.Logger;

public class PostDCMInteractionRequestImpl extends KanahaEJBHelper {

	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Corp\n5724-F75\n(C) Copyright Example Corp.  2003\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/**
	 * Each instance has its own logger, named after this class. Dumping the whole message is
	 * guarded by isDebugEnabled, so the message is not turned into text when debugging is off.
	 */
	private Logger		log		= Logger.getLogger(PostDCMInteractionRequestImpl.class.getName());

	/**
	 * The container supplies this through setMessageDrivenContext. It is used only to mark the
	 * current transaction for rollback when processing fails or the connection cannot be closed.
	 */
	private MessageDrivenContext	context	= null;

	/**
	 * Handles a private deploy result message: runs the post action for the
	 * original request, stores its result and publishes the deploy result.
	 * 
	 * @param msg
	 *            the JMS message.
	 */
	public void onMessage(final javax.jms.Message msg) {

		if (log.isDebugEnabled())
			log.debug("message=" + JMSUtil.toString(msg));

		// The connection is opened before the message type is checked. For that reason it is also
		// opened, and closed in the finally block, for messages of other types that get no further
		// work.
		final java.sql.Connection c = makeConnection();
		try {
			String messageType;
			try {
				// A JMS failure while reading the type is wrapped in an EJBException, and the
				// outer catch rethrows that to the container unchanged.
				messageType = msg.getStringProperty("MessageType");
			} catch (JMSException e2) {
				throw new EJBException(e2);
			}

			// A message whose MessageType property differs or is missing falls through with
			// nothing done beyond closing the connection. The constant is on the left, so a null
			// type simply compares false.
			if ("PRIVATE DEPLOY RESULT".equals(messageType)) {

				// 1. request ID of the original request
				// 2. success flag
				// 3. original message ID
				// 4. error parameters
				// 4.1 error code
				// 4.2 error message
				// 4.3 error details

				Integer requestId = null;
				boolean success = false;
				String originalMessageId = null;
				String errorCode = null;
				String errorMessage = null;
				String errorDetails = null;
				try {
					// If OriginalRequestID is missing or not numeric, the Integer constructor
					// throws NumberFormatException, which reaches the general catch below and
					// rolls back.
					requestId = new Integer(msg.getStringProperty(
							"OriginalRequestID"));
					final String status = msg.getStringProperty("SuccessStatus");
					// Only the text "true", in any case, yields true. A missing property, "yes" or
					// "1" all count as failure.
					success = Boolean.valueOf(status).booleanValue();
					// Keeps the reported outcome before the post action can change success. The
					// request's stored result is rewritten only when the deployment itself
					// reported success.
					final boolean wasSuccessfulBeforePostAction = success;
					log.debug("Processing PRIVATE_DEPLOY_RESULT message. "
							+ "Details [requestId=" + requestId + " successful=" + success + "]");
					originalMessageId = msg.getStringProperty("OriginalMessageID");
					errorCode = msg.getStringProperty("ErrorCode");
					errorMessage = msg.getStringProperty("ErrorMessage");
					errorDetails = msg.getStringProperty("ErrorDetails");

					final Request oneRequest = Request.retrieve(requestId);
					try {
						// For most domains a false success skips the post action entirely. The
						// software domain instead passes the flag on to its proxy calls.
						dispatch(oneRequest, success);
					} catch (final Exception e) {
						// Any post-action failure is turned into a KanahaException. Its error code
						// name, message and log string then fill the three error fields that are
						// both stored on the request and published.
						final KanahaException e2;
						if (e instanceof KanahaException) {
							e2 = (KanahaException) e;
						} else {
							// Exceptions that are not Kanaha exceptions, including the
							// EJBException dispatch throws when the request domain cannot be read,
							// are reported under the unexpected deployment error code, with the
							// original kept as the cause.
							e2 = new KanahaSystemException(ErrorCode.unexpectedDeploymentError, e.getMessage(), e);
						}
						log.error(e2.getLogString());
						success = false;
						errorCode = e2.getErrorCode().getName();
						errorMessage = e2.getMessage();
						errorDetails = e2.getLogString();
					}
					// Example: the message reports success and the post action throws, so the
					// request is saved with success false and the exception's error fields. If the
					// message reported failure, this method leaves the request's flag and error
					// fields as they were retrieved, but the message's own error fields are still
					// published.
					if (wasSuccessfulBeforePostAction) {
						oneRequest.setSuccessFlag(success);
						oneRequest.setErrorCode(errorCode);
						oneRequest.setErrorMessage(errorMessage);
						oneRequest.setErrorDetail(errorDetails);
					}
					// The request is saved in both cases, before the in-progress flag is cleared
					// and before the result is published.
					oneRequest.save();

					/* Mark the current request end */
					String sql = "UPDATE request SET in_progress_b = 'N' WHERE request_id = ?";
					// Plain JDBC on the connection from makeConnection clears the in-progress flag
					// for this request. The statement is closed in finally even when the update
					// throws.
					final java.sql.PreparedStatement s = c.prepareStatement(sql);
					try {
						s.setInt(1, oneRequest.getId());
						s.executeUpdate();
					} finally {
						s.close();
					}

					// Publishing comes last, so a failure in save or in the update throws before
					// anything is sent. The error fields are the ones from the message unless a
					// post-action failure replaced them.
					JMSMessageSender.publishDeployResult(requestId, originalMessageId, errorCode,
							errorMessage, errorDetails);
				} catch (DeploymentException e) {
					// All three handlers mark the transaction for rollback and log without
					// rethrowing, so onMessage returns normally. The two Kanaha types log their
					// log string; any other exception is logged with its message and stack trace.
					context.setRollbackOnly();
					log.error(e.getLogString());
				} catch (KanahaSystemException e) {
					context.setRollbackOnly();
					log.error(e.getLogString());
				} catch (Exception e) {
					context.setRollbackOnly();
					log.error(e.getMessage(), e);
				}
			}
		} catch (RuntimeException t) {
			// rethrow to the app server
			throw t;
		} finally {
			try {
				// A failure while closing the connection also marks the transaction for rollback,
				// even though the work above has already run.
				closeConnection(c);
			} catch (Exception e1) {
				context.setRollbackOnly();
				log.error(e1);
			}
		}
	}

	/**
	 * Method is required by the EJB spec, but no actual implementation is
	 * required.
	 */
	public void ejbRemove() {}

	/**
	 * EJB create method. Does nothing.
	 */
	public void ejbCreate() {}

	/**
	 * EJB set method. Stores the context.
	 */
	public void setMessageDrivenContext(MessageDrivenContext ctx) throws EJBException {
		// This must be set before onMessage runs, because every failure path there calls
		// setRollbackOnly on this context.
		this.context = ctx;
	}

	/**
	 * Switch post actions run only on success. The request type selects one of five proxy calls,
	 * and a type that matches none of them does nothing.
	 */
	private void dispatchSwitchComponent(int requestId, String requestType, boolean success)
			throws CreateException, RemoteException, RemoveException, DcmInteractionException {

		if (!success) {
			return;
		}
		ISwitchComponentProxy proxy = new SwitchComponentProxy();

		if (requestType.equalsIgnoreCase(SwitchComponentBean.CREATE_VLAN_REQUEST_TYPE_ID))
			proxy.postCreateVLAN(requestId);
		else if (requestType.equalsIgnoreCase(SwitchComponentBean.REMOVE_VLAN_REQUEST_TYPE_ID))
			proxy.postRemoveVLAN(requestId);
		else if (requestType.equalsIgnoreCase(SwitchComponentBean.MOVE_PORT_TO_VLAN_REQUEST_TYPE_ID))
			proxy.postMovePortToVLAN(requestId);
		else if (requestType.equalsIgnoreCase(SwitchComponentBean.TURN_PORT_OFF_REQUEST_TYPE_ID))
			proxy.postTurnPortOff(requestId);
		else if (requestType.equalsIgnoreCase(SwitchComponentBean.TURN_PORT_ON_REQUEST_TYPE_ID))
			proxy.postTurnPortOn(requestId);

	}

	/**
	 * Runs only on success, and picks one of four ACL proxy calls; an unmatched type does nothing.
	 */
	private void dispatchFirewallComponent(int requestId, String requestType, boolean success)
			throws CreateException, RemoteException, RemoveException, DcmInteractionException {

		if (!success) {
			return;
		}

		IFirewallComponentProxy proxy = new FirewallComponentProxy();
		if (requestType.equalsIgnoreCase(FirewallComponentBean.ADD_ACL_REQUEST_TYPE_ID))
			proxy.postAddACL(requestId);
		else if (requestType.equalsIgnoreCase(FirewallComponentBean.REMOVE_ACL_REQUEST_TYPE_ID))
			proxy.postRemoveACL(requestId);
		else if (requestType.equalsIgnoreCase(FirewallComponentBean.DISABLE_ACL_REQUEST_TYPE_ID))
			proxy.postDisableACL(requestId);
		else if (requestType.equalsIgnoreCase(FirewallComponentBean.ENABLE_ACL_REQUEST_TYPE_ID))
			proxy.postEnableACL(requestId);
	}

	/**
	 * Runs only on success, and picks one of six virtual IP, server or real IP proxy calls; an
	 * unmatched type does nothing.
	 */
	private void dispatchLoadBalancerComponent(int requestId, String requestType,
			boolean success) throws CreateException, RemoteException, RemoveException,
			DcmInteractionException {

		if (!success) {
			return;
		}

		ILoadBalancerComponentProxy proxy = new LoadBalancerComponentProxy();
		if (requestType.equalsIgnoreCase(LoadBalancerComponentBean.CREATE_VIP_REQUEST_TYPE_ID))
			proxy.postCreateVirtualIP(requestId);
		else if (requestType.equalsIgnoreCase(LoadBalancerComponentBean.REMOVE_VIP_REQUEST_TYPE_ID))
			proxy.postRemoveVirtualIP(requestId);
		else if (requestType.equalsIgnoreCase(LoadBalancerComponentBean.ADD_SERVER_REQUEST_TYPE_ID))
			proxy.postAddServer(requestId);
		else if (requestType.equalsIgnoreCase(LoadBalancerComponentBean.REMOVE_SERVER_REQUEST_TYPE_ID))
			proxy.postRemoveServer(requestId);
		else if (requestType.equalsIgnoreCase(LoadBalancerComponentBean.ADD_RIP_TO_VIP_REQUEST_TYPE_ID))
			proxy.postAddRealIPToVirtualIP(requestId);
		else if (requestType.equalsIgnoreCase(LoadBalancerComponentBean.REMOVE_RIP_FROM_VIP_REQUEST_TYPE_ID))
			proxy.postRemoveRealIPFromVirtualIP(requestId);

	}

	/**
	 * Runs only on success, and picks one of three address or routing table proxy calls.
	 */
	private void dispatchIPSystemComponent(int requestId, String requestType, boolean success)
			throws CreateException, RemoteException, RemoveException, DcmInteractionException {

		if (!success) {
			return;
		}

		IIPSystemComponentProxy proxy = new IPSystemComponentProxy();

		if (requestType.equalsIgnoreCase(IPSystemComponentBean.ADD_IP_ADDRESS_LDO_ID))
			proxy.postAddIPAddress(requestId);
		else if (requestType.equalsIgnoreCase(IPSystemComponentBean.REMOVE_IP_ADDRESS_LDO_ID))
			proxy.postRemoveIPAddress(requestId);
		else if (requestType.equalsIgnoreCase(IPSystemComponentBean.APPLY_ROUTING_TABLE_LDO_ID))
			proxy.postApplyRoutingTable(requestId);
	}

	/**
	 * Runs only on success, and picks the create or remove route proxy call.
	 */
	private void dispatchRouterComponent(int requestId, String requestType, boolean success)
			throws CreateException, RemoteException, RemoveException, DcmInteractionException {

		if (!success) {
			return;
		}

		IRouterComponentProxy proxy = new RouterComponentProxy();

		if (requestType.equalsIgnoreCase(RouterComponentBean.CREATE_ROUTE_REQUEST_TYPE_ID))
			proxy.postCreateRoute(requestId);
		else if (requestType.equalsIgnoreCase(RouterComponentBean.REMOVE_ROUTE_REQUEST_TYPE_ID))
			proxy.postRemoveRoute(requestId);
	}

	/**
	 * Unlike the other domains, there is no early return on failure. Install, uninstall, start and
	 * stop each pass the success flag to their proxy call. A check-status request matches the last
	 * branch, whose empty statement does nothing.
	 */
	private void dispatchSoftwareComponent(int requestId, String requestType, boolean success)
			throws CreateException, RemoteException, RemoveException, DcmInteractionException {

		ISoftwareComponentProxy proxy = new SoftwareComponentProxy();

		if (requestType.equalsIgnoreCase(SoftwareComponentBean.INSTALL_REQUEST_TYPE_ID))
			proxy.postInstall(requestId, success);
		else if (requestType.equalsIgnoreCase(SoftwareComponentBean.UNINSTALL_REQUEST_TYPE_ID))
			proxy.postUninstall(requestId, success);
		else if (requestType.equalsIgnoreCase(SoftwareComponentBean.START_REQUEST_TYPE_ID))
			proxy.postStart(requestId, success);
		else if (requestType.equalsIgnoreCase(SoftwareComponentBean.STOP_REQUEST_TYPE_ID))
			proxy.postStop(requestId, success);
		else if (requestType.equalsIgnoreCase(SoftwareComponentBean.CHECK_STATUS_REQUEST_TYPE_ID))
			;

	}

	/**
	 * Runs only on success, and picks the install or uninstall proxy call.
	 */
	private void dispatchSoftwareStackComponent(int requestId, String requestType, boolean success)
			throws CreateException, RemoteException, RemoveException, DcmInteractionException {

		if (!success) {
			return;
		}

		ISoftwareStackComponentProxy proxy = new SoftwareStackComponentProxy();
		if (requestType.equalsIgnoreCase(SoftwareStackComponentBean.INSTALL_REQUEST_TYPE_ID))
			proxy.postInstall(requestId);
		else if (requestType.equalsIgnoreCase(SoftwareStackComponentBean.UNINSTALL_REQUEST_TYPE_ID))
			proxy.postUninstall(requestId);

	}

	/**
	 * Runs only on success, and picks the upload or install image proxy call.
	 */
	private void dispatchBootServerComponent(int requestId, String requestType, boolean success)
			throws CreateException, RemoteException, RemoveException, DcmInteractionException {

		if (!success) {
			return;
		}

		IBootServerComponentProxy proxy = new BootServerComponentProxy();
		if (requestType.equalsIgnoreCase(BootServerComponentBean.UPLOAD_REQUEST_ID))
			proxy.postUploadImage(requestId);
		else if (requestType.equalsIgnoreCase(BootServerComponentBean.INSTALL_REQUEST_ID))
			proxy.postInstallImage(requestId);

	}

	/**
	 * Runs only on success. Both add variants share postAddServer and both remove variants share
	 * postRemoveServer, while live upgrade has its own call.
	 */
	private void dispatchClusterComponent(int requestId, String requestType, boolean success)
			throws CreateException, RemoteException, RemoveException, DcmInteractionException {

		if (!success) {
			return;
		}

		IClusterComponentProxy proxy = new ClusterComponentProxy();

		if (requestType.equalsIgnoreCase(ClusterComponentBean.ADD_SERVER_REQUEST_TYPE_ID)
				|| requestType.equalsIgnoreCase(ClusterComponentBean.ADD_REPAIRED_SERVER_REQUEST_TYPE_ID)) {
			proxy.postAddServer(requestId);
		} else if (requestType.equalsIgnoreCase(ClusterComponentBean.REMOVE_SERVER_REQUEST_TYPE_ID)
				|| requestType.equalsIgnoreCase(ClusterComponentBean.REMOVE_FAILED_SERVER_REQUEST_TYPE_ID)) {
			proxy.postRemoveServer(requestId);
		} else if (requestType.equalsIgnoreCase(ClusterComponentBean.LIVE_UPGRADE_REQUEST_TYPE_ID)) {
			proxy.postLiveUpgrade(requestId);
		}

	}

	/**
	 * Runs only on success, so the success argument passed to both service access point calls is
	 * always true here.
	 */
	private void dispatchDeviceComponent(int requestId, String requestType, boolean success)
			throws CreateException, RemoteException, RemoveException, DcmInteractionException {

		if (!success) {
			return;
		}
		IDeviceComponentProxy proxy = new DeviceComponentProxy();

		if (requestType.equalsIgnoreCase(DeviceComponentBean.CREATE_SAP_LDO_ID)) {
			proxy.postCreateServiceAccessPoint(requestId, success);
		} else if (requestType.equalsIgnoreCase(DeviceComponentBean.REMOVE_SAP_LDO_ID)) {
			proxy.postRemoveServiceAccessPoint(requestId, success);
		}

	}

	/**
	 * Runs only on success. The copy, execute, get, set and ping types match the first branch and
	 * do nothing. The three remove-credential types all go to postRemoveCredentials.
	 */
	private void dispatchServiceAccessPointComponent(final int requestId, final String requestType,
			final boolean success) throws CreateException, RemoteException, RemoveException,
			DcmInteractionException {

		if (!success) {
			return;
		}

		IServiceAccessPointComponentProxy proxy = new ServiceAccessPointComponentProxy();

		if (requestType.equalsIgnoreCase(ServiceAccessPointComponentBean.COPY_FILE_LDO_ID)
				|| requestType.equalsIgnoreCase(ServiceAccessPointComponentBean.EXECUTE_COMMAND_LDO_ID)
				|| requestType.equalsIgnoreCase(ServiceAccessPointComponentBean.GET_ATTRIBUTE_LDO_ID)
				|| requestType.equalsIgnoreCase(ServiceAccessPointComponentBean.SET_ATTRIBUTE_LDO_ID)
				|| requestType.equalsIgnoreCase(ServiceAccessPointComponentBean.PING_LDO_ID)) {
			// Nothing to do for these request types.
		}

		else if (requestType.equalsIgnoreCase(ServiceAccessPointComponentBean.CREATE_RSA_CREDENTIALS_LDO_ID)) {
			proxy.postCreateRSACredentials(requestId, success);
		} else if (requestType.equalsIgnoreCase(ServiceAccessPointComponentBean.REPLACE_RSA_CREDENTIALS_LDO_ID)) {
			proxy.postReplaceRSACredentials(requestId, success);
		} else if (requestType.equalsIgnoreCase(ServiceAccessPointComponentBean.REMOVE_RSA_CREDENTIALS_LDO_ID)) {
			proxy.postRemoveCredentials(requestId, success);
		} else if (requestType.equalsIgnoreCase(ServiceAccessPointComponentBean.CREATE_PASSWORD_CREDENTIALS_LDO_ID)) {
			proxy.postCreatePasswordCredentials(requestId, success);
		} else if (requestType.equalsIgnoreCase(ServiceAccessPointComponentBean.REPLACE_PASSWORD_CREDENTIALS_LDO_ID)) {
			proxy.postReplacePasswordCredentials(requestId, success);
		} else if (requestType.equalsIgnoreCase(ServiceAccessPointComponentBean.REMOVE_PASSWORD_CREDENTIALS_LDO_ID)) {
			proxy.postRemoveCredentials(requestId, success);
		} else if (requestType.equalsIgnoreCase(ServiceAccessPointComponentBean.CREATE_SNMP_CREDENTIALS_LDO_ID)) {
			proxy.postCreateSNMPCredentials(requestId, success);
		} else if (requestType.equalsIgnoreCase(ServiceAccessPointComponentBean.REPLACE_SNMP_CREDENTIALS_LDO_ID)) {
			proxy.postReplaceSNMPCredentials(requestId, success);
		} else if (requestType.equalsIgnoreCase(ServiceAccessPointComponentBean.REMOVE_SNMP_CREDENTIALS_LDO_ID)) {
			proxy.postRemoveCredentials(requestId, success);
		}

	}

	/**
	 * Chooses the component family by comparing the request domain's ID, ignoring case, against
	 * each family's request type IDs, then calls that family's dispatcher with the request ID and
	 * success flag. Errors reading the domain become an EJBException, which onMessage records as a
	 * post-action failure.
	 */
	private void dispatch(final Request r, final boolean success)
			throws CreateException, RemoteException, RemoveException, DcmInteractionException {

		RequestDomain type;
		try {
			type = r.getRequestDomain();
		} catch (ObjectViewApplicationException e) {
			throw new EJBException(e);
		} catch (SQLException e) {
			throw new EJBException(e);
		}

		// A request with no domain has no post action and keeps the outcome reported in the
		// message.
		if (type == null) return;
		
		final String requestType = type.getId();
		final int requestId = r.getId();

		// Domain ID "0" is matched here so that it ends with no action and without the
		// unknown-type warning.
		if (requestType.equalsIgnoreCase("0")) {
			// nothing to dispatch
		} else if (requestType.equalsIgnoreCase(ClusterComponentBean.ADD_SERVER_REQUEST_TYPE_ID) ||
			requestType.equalsIgnoreCase(ClusterComponentBean.ADD_REPAIRED_SERVER_REQUEST_TYPE_ID) ||
			requestType.equalsIgnoreCase(ClusterComponentBean.REMOVE_SERVER_REQUEST_TYPE_ID) ||
			requestType.equalsIgnoreCase(ClusterComponentBean.REMOVE_FAILED_SERVER_REQUEST_TYPE_ID) ||
			requestType.equalsIgnoreCase(ClusterComponentBean.LIVE_UPGRADE_REQUEST_TYPE_ID)) {
			// Groups are tested from top to bottom, so an ID present in two groups is handled by
			// the earlier one. The cluster group is tested before the load balancer group, and
			// both define server add and remove types.
			dispatchClusterComponent(requestId, requestType, success);
		} else if (requestType.equalsIgnoreCase(SwitchComponentBean.CREATE_VLAN_REQUEST_TYPE_ID) ||
			requestType.equalsIgnoreCase(SwitchComponentBean.REMOVE_VLAN_REQUEST_TYPE_ID) ||
			requestType.equalsIgnoreCase(SwitchComponentBean.MOVE_PORT_TO_VLAN_REQUEST_TYPE_ID) ||
			requestType.equalsIgnoreCase(SwitchComponentBean.TURN_PORT_OFF_REQUEST_TYPE_ID) ||
			requestType.equalsIgnoreCase(SwitchComponentBean.TURN_PORT_ON_REQUEST_TYPE_ID)) {
			dispatchSwitchComponent(requestId, requestType, success);
		} else if (requestType.equalsIgnoreCase(FirewallComponentBean.ADD_ACL_REQUEST_TYPE_ID) ||
			requestType.equalsIgnoreCase(FirewallComponentBean.REMOVE_ACL_REQUEST_TYPE_ID) ||
			requestType.equalsIgnoreCase(FirewallComponentBean.DISABLE_ACL_REQUEST_TYPE_ID) ||
			requestType.equalsIgnoreCase(FirewallComponentBean.ENABLE_ACL_REQUEST_TYPE_ID)) {
			dispatchFirewallComponent(requestId, requestType, success);
		} else if (requestType.equalsIgnoreCase(LoadBalancerComponentBean.CREATE_VIP_REQUEST_TYPE_ID) ||
			requestType.equalsIgnoreCase(LoadBalancerComponentBean.REMOVE_VIP_REQUEST_TYPE_ID) ||
			requestType.equalsIgnoreCase(LoadBalancerComponentBean.ADD_SERVER_REQUEST_TYPE_ID) ||
			requestType.equalsIgnoreCase(LoadBalancerComponentBean.REMOVE_SERVER_REQUEST_TYPE_ID) ||
			requestType.equalsIgnoreCase(LoadBalancerComponentBean.ADD_RIP_TO_VIP_REQUEST_TYPE_ID) ||
			requestType.equalsIgnoreCase(LoadBalancerComponentBean.REMOVE_RIP_FROM_VIP_REQUEST_TYPE_ID)) {
			dispatchLoadBalancerComponent(requestId, requestType, success);
		} else if (requestType.equalsIgnoreCase(IPSystemComponentBean.ADD_IP_ADDRESS_LDO_ID) ||
			requestType.equalsIgnoreCase(IPSystemComponentBean.REMOVE_IP_ADDRESS_LDO_ID) ||
			requestType.equalsIgnoreCase(IPSystemComponentBean.APPLY_ROUTING_TABLE_LDO_ID)) {
			dispatchIPSystemComponent(requestId, requestType, success);
		} else if (requestType.equalsIgnoreCase(RouterComponentBean.CREATE_ROUTE_REQUEST_TYPE_ID) ||
			requestType.equalsIgnoreCase(RouterComponentBean.REMOVE_ROUTE_REQUEST_TYPE_ID)) {
			dispatchRouterComponent(requestId, requestType, success);
		} else if (requestType.equalsIgnoreCase(SoftwareComponentBean.INSTALL_REQUEST_TYPE_ID) ||
			requestType.equalsIgnoreCase(SoftwareComponentBean.UNINSTALL_REQUEST_TYPE_ID) ||
			requestType.equalsIgnoreCase(SoftwareComponentBean.START_REQUEST_TYPE_ID) ||
			requestType.equalsIgnoreCase(SoftwareComponentBean.STOP_REQUEST_TYPE_ID) ||
			requestType.equalsIgnoreCase(SoftwareComponentBean.CHECK_STATUS_REQUEST_TYPE_ID)) {
			dispatchSoftwareComponent(requestId, requestType, success);
		} else if (requestType.equalsIgnoreCase(SoftwareStackComponentBean.INSTALL_REQUEST_TYPE_ID) ||
			requestType.equalsIgnoreCase(SoftwareStackComponentBean.UNINSTALL_REQUEST_TYPE_ID)) {
			dispatchSoftwareStackComponent(requestId, requestType, success);
		} else if (requestType.equalsIgnoreCase(BootServerComponentBean.INSTALL_REQUEST_ID) ||
			requestType.equalsIgnoreCase(BootServerComponentBean.UPLOAD_REQUEST_ID)) {
			dispatchBootServerComponent(requestId, requestType, success);
		} else if (requestType.equalsIgnoreCase(ServiceAccessPointComponentBean.COPY_FILE_LDO_ID) ||
			requestType.equalsIgnoreCase(ServiceAccessPointComponentBean.EXECUTE_COMMAND_LDO_ID) ||
			requestType.equalsIgnoreCase(ServiceAccessPointComponentBean.GET_ATTRIBUTE_LDO_ID) ||
			requestType.equalsIgnoreCase(ServiceAccessPointComponentBean.SET_ATTRIBUTE_LDO_ID) ||
			requestType.equalsIgnoreCase(ServiceAccessPointComponentBean.PING_LDO_ID) ||
			requestType.equalsIgnoreCase(ServiceAccessPointComponentBean.CREATE_RSA_CREDENTIALS_LDO_ID) ||
			requestType.equalsIgnoreCase(ServiceAccessPointComponentBean.REPLACE_RSA_CREDENTIALS_LDO_ID) ||
			requestType.equalsIgnoreCase(ServiceAccessPointComponentBean.REMOVE_RSA_CREDENTIALS_LDO_ID) ||
			requestType.equalsIgnoreCase(ServiceAccessPointComponentBean.CREATE_PASSWORD_CREDENTIALS_LDO_ID) ||
			requestType.equalsIgnoreCase(ServiceAccessPointComponentBean.REPLACE_PASSWORD_CREDENTIALS_LDO_ID) ||
			requestType.equalsIgnoreCase(ServiceAccessPointComponentBean.REMOVE_PASSWORD_CREDENTIALS_LDO_ID) ||
			requestType.equalsIgnoreCase(ServiceAccessPointComponentBean.CREATE_SNMP_CREDENTIALS_LDO_ID) ||
			requestType.equalsIgnoreCase(ServiceAccessPointComponentBean.REPLACE_SNMP_CREDENTIALS_LDO_ID) ||
			requestType.equalsIgnoreCase(ServiceAccessPointComponentBean.REMOVE_SNMP_CREDENTIALS_LDO_ID)) {
			dispatchServiceAccessPointComponent(requestId, requestType, success);
		} else if (requestType.equalsIgnoreCase(DeviceComponentBean.CREATE_SAP_LDO_ID) ||
			requestType.equalsIgnoreCase(DeviceComponentBean.REMOVE_SAP_LDO_ID)) {
			dispatchDeviceComponent(requestId, requestType, success);
		} else {
			// An unknown ID is only logged, so onMessage still saves the request with its reported
			// outcome and publishes the result.
			log.warn("Unknown request type: " + type);
		}
	}

}
