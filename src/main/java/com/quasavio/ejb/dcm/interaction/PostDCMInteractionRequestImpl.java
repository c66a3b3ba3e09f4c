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

/**
 * Holds the logic for the message-driven bean that handles post-deployment messages. Database
 * connections come from KanahaEJBHelper through makeConnection and closeConnection.
 */
public class PostDCMInteractionRequestImpl extends KanahaEJBHelper {

	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Corp\n5724-F75\n(C) Copyright Example Corp.  2003\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	private Logger		log		= Logger.getLogger(PostDCMInteractionRequestImpl.class.getName());

	/**
	 * Stays null until the container calls setMessageDrivenContext. The EJB lifecycle makes that
	 * call before any onMessage, and every rollback call below depends on it.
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

		// The connection is opened for every message, even ones that are then ignored, so the
		// finally block always has a connection to close.
		final java.sql.Connection c = makeConnection();
		try {
			String messageType;
			try {
				// A JMSException here is wrapped as an EJBException, and the RuntimeException
				// clause passes it on to the container.
				messageType = msg.getStringProperty("MessageType");
			} catch (JMSException e2) {
				throw new EJBException(e2);
			}

			// Messages of any other type are consumed without doing anything.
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
					// A missing or non-numeric property throws NumberFormatException. The general
					// Exception clause catches it, so the transaction is rolled back and nothing
					// is published.
					requestId = new Integer(msg.getStringProperty(
							"OriginalRequestID"));
					final String status = msg.getStringProperty("SuccessStatus");
					// Any value other than "true" in any case, including a missing property,
					// counts as a failed deploy.
					success = Boolean.valueOf(status).booleanValue();
					// Keeps the deploy outcome reported by the message. The post action may turn
					// success to false below, and the save logic needs to know which happened.
					final boolean wasSuccessfulBeforePostAction = success;
					log.debug("Processing PRIVATE_DEPLOY_RESULT message. "
							+ "Details [requestId=" + requestId + " successful=" + success + "]");
					originalMessageId = msg.getStringProperty("OriginalMessageID");
					errorCode = msg.getStringProperty("ErrorCode");
					errorMessage = msg.getStringProperty("ErrorMessage");
					errorDetails = msg.getStringProperty("ErrorDetails");

					// Retrieved before dispatch because the post action is chosen from this
					// request's domain.
					final Request oneRequest = Request.retrieve(requestId);
					try {
						dispatch(oneRequest, success);
					} catch (final Exception e) {
						final KanahaException e2;
						if (e instanceof KanahaException) {
							e2 = (KanahaException) e;
						} else {
							e2 = new KanahaSystemException(ErrorCode.unexpectedDeploymentError, e.getMessage(), e);
						}
						log.error(e2.getLogString());
						success = false;
						errorCode = e2.getErrorCode().getName();
						errorMessage = e2.getMessage();
						errorDetails = e2.getLogString();
					}
					// The request record is overwritten only when the message reported success. A
					// deploy that already failed keeps the error data it had, and only the
					// published result carries the new fields.
					if (wasSuccessfulBeforePostAction) {
						oneRequest.setSuccessFlag(success);
						oneRequest.setErrorCode(errorCode);
						oneRequest.setErrorMessage(errorMessage);
						oneRequest.setErrorDetail(errorDetails);
					}
					// Saved in every case, so the request reaches its final state even when no
					// post action ran.
					oneRequest.save();

					/* Mark the current request end */
					String sql = "UPDATE request SET in_progress_b = 'N' WHERE request_id = ?";
					// Runs on the connection opened above. It happens after the save and before
					// publishing, so the request is no longer in progress by the time the result
					// is announced.
					final java.sql.PreparedStatement s = c.prepareStatement(sql);
					try {
						s.setInt(1, oneRequest.getId());
						s.executeUpdate();
					} finally {
						s.close();
					}

					// Reached only if every database step succeeded. Any exception before this
					// point means no deploy result is sent.
					JMSMessageSender.publishDeployResult(requestId, originalMessageId, errorCode,
							errorMessage, errorDetails);
				} catch (DeploymentException e) {
					// Errors are logged and not rethrown, so the message counts as consumed. Only
					// the container transaction is marked for rollback.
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
			// A failure to close the connection also rolls back the transaction, even if
			// processing succeeded.
			try {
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
		this.context = ctx;
	}

	/**
	 * Post actions run only for successful deploys. Request types not listed here are ignored
	 * without a warning.
	 */
	private void dispatchSwitchComponent(int requestId, String requestType, boolean success)
			throws CreateException, RemoteException, RemoveException, DcmInteractionException {

		if (!success) {
			return;
		}
		ISwitchComponentProxy proxy = new SwitchComponentProxy();

		if (requestType.equalsIgnoreCase("1166000000"))
			proxy.postCreateVLAN(requestId);
		else if (requestType.equalsIgnoreCase("1166000001"))
			proxy.postRemoveVLAN(requestId);
		else if (requestType.equalsIgnoreCase("1166000002"))
			proxy.postMovePortToVLAN(requestId);
		else if (requestType.equalsIgnoreCase("1166000004"))
			proxy.postTurnPortOff(requestId);
		else if (requestType.equalsIgnoreCase("1166000003"))
			proxy.postTurnPortOn(requestId);

	}

	private void dispatchFirewallComponent(int requestId, String requestType, boolean success)
			throws CreateException, RemoteException, RemoveException, DcmInteractionException {

		if (!success) {
			return;
		}

		IFirewallComponentProxy proxy = new FirewallComponentProxy();
		if (requestType.equalsIgnoreCase("1166000012"))
			proxy.postAddACL(requestId);
		else if (requestType.equalsIgnoreCase("1166000013"))
			proxy.postRemoveACL(requestId);
		else if (requestType.equalsIgnoreCase("1436000001"))
			proxy.postDisableACL(requestId);
		else if (requestType.equalsIgnoreCase("1166000014"))
			proxy.postEnableACL(requestId);
	}

	private void dispatchLoadBalancerComponent(int requestId, String requestType,
			boolean success) throws CreateException, RemoteException, RemoveException,
			DcmInteractionException {

		if (!success) {
			return;
		}

		ILoadBalancerComponentProxy proxy = new LoadBalancerComponentProxy();
		if (requestType.equalsIgnoreCase("1166000005"))
			proxy.postCreateVirtualIP(requestId);
		else if (requestType.equalsIgnoreCase("1166000006"))
			proxy.postRemoveVirtualIP(requestId);
		else if (requestType.equalsIgnoreCase("1166000007"))
			proxy.postAddServer(requestId);
		else if (requestType.equalsIgnoreCase("1166000008"))
			proxy.postRemoveServer(requestId);
		else if (requestType.equalsIgnoreCase("17650000"))
			proxy.postAddRealIPToVirtualIP(requestId);
		else if (requestType.equalsIgnoreCase("17650001"))
			proxy.postRemoveRealIPFromVirtualIP(requestId);

	}

	private void dispatchIPSystemComponent(int requestId, String requestType, boolean success)
			throws CreateException, RemoteException, RemoveException, DcmInteractionException {

		if (!success) {
			return;
		}

		IIPSystemComponentProxy proxy = new IPSystemComponentProxy();

		if (requestType.equalsIgnoreCase("1220000000"))
			proxy.postAddIPAddress(requestId);
		else if (requestType.equalsIgnoreCase("1220000001"))
			proxy.postRemoveIPAddress(requestId);
		else if (requestType.equalsIgnoreCase("1797000005"))
			proxy.postApplyRoutingTable(requestId);
	}

	private void dispatchRouterComponent(int requestId, String requestType, boolean success)
			throws CreateException, RemoteException, RemoveException, DcmInteractionException {

		if (!success) {
			return;
		}

		IRouterComponentProxy proxy = new RouterComponentProxy();

		if (requestType.equalsIgnoreCase("1166000009"))
			proxy.postCreateRoute(requestId);
		else if (requestType.equalsIgnoreCase("1166000010"))
			proxy.postRemoveRoute(requestId);
	}

	/**
	 * This is the only component without a success check: each proxy call gets the flag and also
	 * runs for failed deploys. 1220000010 is routed here but has no post action.
	 */
	private void dispatchSoftwareComponent(int requestId, String requestType, boolean success)
			throws CreateException, RemoteException, RemoveException, DcmInteractionException {

		ISoftwareComponentProxy proxy = new SoftwareComponentProxy();

		if (requestType.equalsIgnoreCase("1220000006"))
			proxy.postInstall(requestId, success);
		else if (requestType.equalsIgnoreCase("1220000007"))
			proxy.postUninstall(requestId, success);
		else if (requestType.equalsIgnoreCase("1220000008"))
			proxy.postStart(requestId, success);
		else if (requestType.equalsIgnoreCase("1220000009"))
			proxy.postStop(requestId, success);
		else if (requestType.equalsIgnoreCase("1220000010"))
			;

	}

	private void dispatchSoftwareStackComponent(int requestId, String requestType, boolean success)
			throws CreateException, RemoteException, RemoveException, DcmInteractionException {

		if (!success) {
			return;
		}

		ISoftwareStackComponentProxy proxy = new SoftwareStackComponentProxy();
		if (requestType.equalsIgnoreCase("1738000001"))
			proxy.postInstall(requestId);
		else if (requestType.equalsIgnoreCase("1738000002"))
			proxy.postUninstall(requestId);

	}

	private void dispatchBootServerComponent(int requestId, String requestType, boolean success)
			throws CreateException, RemoteException, RemoveException, DcmInteractionException {

		if (!success) {
			return;
		}

		IBootServerComponentProxy proxy = new BootServerComponentProxy();
		if (requestType.equalsIgnoreCase("1925000001"))
			proxy.postUploadImage(requestId);
		else if (requestType.equalsIgnoreCase("1925000000"))
			proxy.postInstallImage(requestId);

	}

	private void dispatchClusterComponent(int requestId, String requestType, boolean success)
			throws CreateException, RemoteException, RemoveException, DcmInteractionException {

		if (!success) {
			return;
		}

		IClusterComponentProxy proxy = new ClusterComponentProxy();

		// Two request types share each of postAddServer and postRemoveServer.
		if (requestType.equalsIgnoreCase("10001")
				|| requestType.equalsIgnoreCase("10004")) {
			proxy.postAddServer(requestId);
		} else if (requestType.equalsIgnoreCase("10002")
				|| requestType.equalsIgnoreCase("10003")) {
			proxy.postRemoveServer(requestId);
		} else if (requestType.equalsIgnoreCase("10350000")) {
			proxy.postLiveUpgrade(requestId);
		}

	}

	private void dispatchDeviceComponent(int requestId, String requestType, boolean success)
			throws CreateException, RemoteException, RemoveException, DcmInteractionException {

		if (!success) {
			return;
		}
		IDeviceComponentProxy proxy = new DeviceComponentProxy();

		if (requestType.equalsIgnoreCase("3bdfce90-b7d1-11d7-a4bc-000255bf2598")) {
			proxy.postCreateServiceAccessPoint(requestId, success);
		} else if (requestType.equalsIgnoreCase("b9883db0-b87f-11d7-a985-000255bf2598")) {
			proxy.postRemoveServiceAccessPoint(requestId, success);
		}

	}

	private void dispatchServiceAccessPointComponent(final int requestId, final String requestType,
			final boolean success) throws CreateException, RemoteException, RemoveException,
			DcmInteractionException {

		if (!success) {
			return;
		}

		IServiceAccessPointComponentProxy proxy = new ServiceAccessPointComponentProxy();

		// Each id listed in dispatch for this component needs a branch here, or it falls through
		// without any action.
		if (requestType.equalsIgnoreCase("23500000")
				|| requestType.equalsIgnoreCase("10850001")
				|| requestType.equalsIgnoreCase("11800005")
				|| requestType.equalsIgnoreCase("11800007")
				|| requestType.equalsIgnoreCase("11800010")) {
			// Nothing to do for these request types.
		}

		else if (requestType.equalsIgnoreCase("6fb25751-b92b-11d7-8cdb-000255bf2598")) {
			proxy.postCreateRSACredentials(requestId, success);
		} else if (requestType.equalsIgnoreCase("19053430-b92c-11d7-8cdb-000255bf2598")) {
			proxy.postReplaceRSACredentials(requestId, success);
		} else if (requestType.equalsIgnoreCase("c33aa8e0-b92c-11d7-8cdb-000255bf2598")) {
			// Three different request types all end in postRemoveCredentials.
			proxy.postRemoveCredentials(requestId, success);
		} else if (requestType.equalsIgnoreCase("d11ce5e1-be1d-11d7-b808-000255bf2598")) {
			proxy.postCreatePasswordCredentials(requestId, success);
		} else if (requestType.equalsIgnoreCase("f1aef3b0-be1e-11d7-b808-000255bf2598")) {
			proxy.postReplacePasswordCredentials(requestId, success);
		} else if (requestType.equalsIgnoreCase("aa2c30e0-be21-11d7-b808-000255bf2598")) {
			proxy.postRemoveCredentials(requestId, success);
		} else if (requestType.equalsIgnoreCase("dcfcfef0-bea8-11d7-b808-000255bf2598")) {
			proxy.postCreateSNMPCredentials(requestId, success);
		} else if (requestType.equalsIgnoreCase("75910df0-bea9-11d7-b808-000255bf2598")) {
			proxy.postReplaceSNMPCredentials(requestId, success);
		} else if (requestType.equalsIgnoreCase("39369611-beac-11d7-ae2c-000255bf2598")) {
			proxy.postRemoveCredentials(requestId, success);
		}

	}

	/**
	 * Chooses the component from the request domain id. Each group of ids must match the ids the
	 * component method checks, or the request reaches that method and does nothing.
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

		// A request with no domain gets no post action. It is still saved and published by the
		// caller.
		if (type == null) return;
		
		final String requestType = type.getId();
		final int requestId = r.getId();

		// The ids are compared case-insensitively, which matters only for the hexadecimal GUID
		// ids.
		if (requestType.equalsIgnoreCase("0")) {
			// nothing to dispatch
		} else if (requestType.equalsIgnoreCase("10001") ||
			requestType.equalsIgnoreCase("10004") ||
			requestType.equalsIgnoreCase("10002") ||
			requestType.equalsIgnoreCase("10003") ||
			requestType.equalsIgnoreCase("10350000")) {
			dispatchClusterComponent(requestId, requestType, success);
		} else if (requestType.equalsIgnoreCase("1166000000") ||
			requestType.equalsIgnoreCase("1166000001") ||
			requestType.equalsIgnoreCase("1166000002") ||
			requestType.equalsIgnoreCase("1166000004") ||
			requestType.equalsIgnoreCase("1166000003")) {
			dispatchSwitchComponent(requestId, requestType, success);
		} else if (requestType.equalsIgnoreCase("1166000012") ||
			requestType.equalsIgnoreCase("1166000013") ||
			requestType.equalsIgnoreCase("1436000001") ||
			requestType.equalsIgnoreCase("1166000014")) {
			dispatchFirewallComponent(requestId, requestType, success);
		} else if (requestType.equalsIgnoreCase("1166000005") ||
			requestType.equalsIgnoreCase("1166000006") ||
			requestType.equalsIgnoreCase("1166000007") ||
			requestType.equalsIgnoreCase("1166000008") ||
			requestType.equalsIgnoreCase("17650000") ||
			requestType.equalsIgnoreCase("17650001")) {
			dispatchLoadBalancerComponent(requestId, requestType, success);
		} else if (requestType.equalsIgnoreCase("1220000000") ||
			requestType.equalsIgnoreCase("1220000001") ||
			requestType.equalsIgnoreCase("1797000005")) {
			dispatchIPSystemComponent(requestId, requestType, success);
		} else if (requestType.equalsIgnoreCase("1166000009") ||
			requestType.equalsIgnoreCase("1166000010")) {
			dispatchRouterComponent(requestId, requestType, success);
		} else if (requestType.equalsIgnoreCase("1220000006") ||
			requestType.equalsIgnoreCase("1220000007") ||
			requestType.equalsIgnoreCase("1220000008") ||
			requestType.equalsIgnoreCase("1220000009") ||
			requestType.equalsIgnoreCase("1220000010")) {
			dispatchSoftwareComponent(requestId, requestType, success);
		} else if (requestType.equalsIgnoreCase("1738000001") ||
			requestType.equalsIgnoreCase("1738000002")) {
			dispatchSoftwareStackComponent(requestId, requestType, success);
		} else if (requestType.equalsIgnoreCase("1925000000") ||
			requestType.equalsIgnoreCase("1925000001")) {
			dispatchBootServerComponent(requestId, requestType, success);
		} else if (requestType.equalsIgnoreCase("23500000") ||
			requestType.equalsIgnoreCase("10850001") ||
			requestType.equalsIgnoreCase("11800005") ||
			requestType.equalsIgnoreCase("11800007") ||
			requestType.equalsIgnoreCase("11800010") ||
			requestType.equalsIgnoreCase("6fb25751-b92b-11d7-8cdb-000255bf2598") ||
			requestType.equalsIgnoreCase("19053430-b92c-11d7-8cdb-000255bf2598") ||
			requestType.equalsIgnoreCase("c33aa8e0-b92c-11d7-8cdb-000255bf2598") ||
			requestType.equalsIgnoreCase("d11ce5e1-be1d-11d7-b808-000255bf2598") ||
			requestType.equalsIgnoreCase("f1aef3b0-be1e-11d7-b808-000255bf2598") ||
			requestType.equalsIgnoreCase("aa2c30e0-be21-11d7-b808-000255bf2598") ||
			requestType.equalsIgnoreCase("dcfcfef0-bea8-11d7-b808-000255bf2598") ||
			requestType.equalsIgnoreCase("75910df0-bea9-11d7-b808-000255bf2598") ||
			requestType.equalsIgnoreCase("39369611-beac-11d7-ae2c-000255bf2598")) {
			dispatchServiceAccessPointComponent(requestId, requestType, success);
		} else if (requestType.equalsIgnoreCase("3bdfce90-b7d1-11d7-a4bc-000255bf2598") ||
			requestType.equalsIgnoreCase("b9883db0-b87f-11d7-a985-000255bf2598")) {
			dispatchDeviceComponent(requestId, requestType, success);
		} else {
			// An unknown domain is only logged. The caller still saves and publishes the request
			// as received.
			log.warn("Unknown request type: " + type);
		}
	}

}
