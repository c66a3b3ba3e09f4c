/*
 * Submits operations on managed devices as deployment requests. Each request method puts its
 * arguments into a DERequestParameters under fixed names and passes them, with a device id and an
 * LDO id, to createDeploymentRequest. Any exception goes to logAndRethrow. reboot first reads a
 * per-device preference and picks a software sync, software async, hardware or default reboot. The
 * software variants hand off to an operating-system component proxy when WorkflowResolver yields
 * no workflow id. The post methods run after a request: when it succeeded, they read the stored
 * request's parameters back by the same names and change protocol endpoint rows through the DAOs
 * on one connection.
 */
package com.quasavio.ejb.dcm.interaction;

import com.quasavio.kanaha.datacentermodel.CredentialsType;
import com.quasavio.kanaha.datacentermodel.DefaultProtocolEndPoint;
import com.quasavio.kanaha.datacentermodel.KanahaComponent;
import com.quasavio.kanaha.datacentermodel.ProtocolEndPoint;
import com.quasavio.kanaha.datacentermodel.UserCredentials;
import com.quasavio.kanaha.de.messagetranslator.WorkflowResolver;
import com.quasavio.kanaha.de.workflow.Request;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Iterator;

import javax.ejb.EJBException;
import javax.ejb.SessionBean;

import org.apache.log4j.Logger;

/**
 * Session Bean implementation class DeviceComponentBean. The request methods
 * submit the request into the DE via createDeploymentRequest; the post methods
 * update the data center model after a successful request.
 */
public class DeviceComponentBean extends BaseComponent implements SessionBean {

	/**
	 * This provides the copyright information as part of the Class Literature
	 */
	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Corp\n5724-F75\n(C) Copyright Example Corp.  2003\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/**
	 * Log4J Logger
	 */
	private static Logger log = Logger.getLogger(DeviceComponentBean.class);

	// ////////////////////////////////////////////////////////////////////////////
	// DEFINE ALL LDO Ids.
	// ////////////////////////////////////////////////////////////////////////////

	private static final String INITIALIZE_LDO_ID = "1194000000";

	/**
	 * The LDO reboot falls back to when the device has no recognised reboot preference.
	 */
	private static final String REBOOT_LDO_ID = "26850001";

	private static final String HARDWARE_REBOOT_LDO_ID = "1557000000";
        
        /**
         * Both software reboot ids are also the keys passed to WorkflowResolver to decide between
         * a deployment request and the operating-system proxy.
         */
        static final String SOFTWARE_REBOOT_SYNC_LDO_ID = "1557000001";

        static final String SOFTWARE_REBOOT_ASYNC_LDO_ID = "11950001";

	static final String POWER_OFF_LDO_ID = "2092000000";

	static final String POWER_ON_LDO_ID = "2092000001";

	static final String EXECUTE_COMMAND_LDO_ID = "4450000";

	static final String GET_ATTRIBUTE_LDO_ID = "4450003";

	static final String SET_ATTRIBUTE_LDO_ID = "4450004";

	static final String FILE_TRANSFER_LDO_ID = "4450002";

	static final String PING_LDO_ID = "4450005";

	static final String COPY_FILE_LDO_ID = "20700000";

	static final String CREATE_SAP_LDO_ID = "3bdfce90-b7d1-11d7-a4bc-000255bf2598";

	static final String REMOVE_SAP_LDO_ID = "b9883db0-b87f-11d7-a985-000255bf2598";

	// ////////////////////////////////////////////////////////////////////////////
	// DEFINE ALL PARAMETER NAMES for the LDOs.
	// ////////////////////////////////////////////////////////////////////////////

	static final String DEVICE_ID_PARAM_NAME = "DeviceID";

	static final String EXECUTE_COMMAND_PARAM_NAME = "ExecuteCommand";

	static final String WORKING_DIRECTORY_PARAM_NAME = "WorkingDirectory";

	static final String CREDENTIALS_KEY_PARAM_NAME = "CredentialsKey";

	static final String ATTRIBUTE_NAME_PARAM_NAME = "AttributeName";

	static final String ATTRIBUTE_VALUE_PARAM_NAME = "AttributeValue";

	static final String ATTRIBUTE_TYPE_PARAM_NAME = "AttributeType";

	static final String PINGTIME_PARAM_NAME = "PingTime";

	static final String IPADDRESS_PARAM_NAME = "IPAddress";

	static final String TIMEOUT_PARAM_NAME = "Timeout";

	static final String SOURCE_DEVICE_ID = "SourceDeviceID";

	static final String SOURCE_PATH = "SourcePath";

	static final String SOURCE_FILE = "SourceFile";

	static final String DESTINATION_DEVICE_ID = "DestinationDeviceID";

	static final String DESTINATION_PATH = "DestinationPath";

	static final String DESTINATION_FILE = "DestinationFile";

	static final String HOST_CREDENTIALS_KEY = "HostCredentialsKey";

	static final String CLIENT_CREDENTIALS_KEY = "ClientCredentialsKey";

	static final String TIMEOUT_IN_SECONDS_PARAM_NAME = "TimeoutInSeconds";

	static final String TREAT_TIMEOUT_AS = "TreatTimeoutAs";

	static final String APP_PROTOCOL_ID_PARAM_NAME = "AppProtocolID";

	static final String IS_HOST_PARAM_NAME = "IsHost";

	static final String PORT_NUMBER_PARAM_NAME = "PortNumber";

	static final String NAME_PARAM_NAME = "Name";

	static final String PROTOCOL_TYPE_ID_PARAM_NAME = "ProtocolTypeID";

	static final String USES_AUTHENTICATION_PARAM_NAME = "UsesAuthentication";

	static final String DOMAIN_PARAM_NAME = "Domain";

	static final String CONTEXT_PARAM_NAME = "Context";

	static final String OTHER_TYPE_DESCRIPTION_PARAM_NAME = "OtherTypeDescription";

	static final String DEFAULT_CREDENTIALS_ID_PARAM_NAME = "DefaultCredentialsID";

	/**
	 * Written by removeServiceAccessPoint and read back by postRemoveServiceAccessPoint, so the
	 * name must be the same in both places.
	 */
	static final String SAP_ID_PARAM_NAME = "ServiceAccessPointID";

        /**
         * Property name looked up per device under the deployment engine component. The three
         * values below are compared ignoring case, so "Software Sync" and "HARDWARE" both match.
         */
        static final String REBOOT_PREFERENCE = "reboot_preference";
        // may be software sync
        static final String SOFTWARE_SYNC_REBOOT_PREFERENCE = "software sync";
        // may be software async
        static final String SOFTWARE_ASYNC_REBOOT_PREFERENCE = "software async";
        // may be hardware
        static final String HARDWARE_REBOOT_PREFERENCE = "hardware";

	/**
	 * Like the other request methods, it returns the value createDeploymentRequest gives for the
	 * submitted request. The trailing return null is reached only if logAndRethrow returns without
	 * throwing.
	 */
	public Integer initialize(int deviceID) throws EJBException, DcmInteractionException {

		try {
			DERequestParameters params = new DERequestParameters(this);

			params.put(DEVICE_ID_PARAM_NAME, deviceID);

			return createDeploymentRequest(deviceID, INITIALIZE_LDO_ID, params);
		} catch (Exception ex) {
			logAndRethrow(ex, log);
		}

		return null;
	}

	public Integer hardwareReboot(int deviceID) throws EJBException, DcmInteractionException {

		try {
			DERequestParameters params = new DERequestParameters(this);

			params.put(DEVICE_ID_PARAM_NAME, deviceID);

			return createDeploymentRequest(deviceID, HARDWARE_REBOOT_LDO_ID, params);
		} catch (Exception ex) {
			logAndRethrow(ex, log);
		}

		return null;
	}

	public Integer reboot(int deviceID) throws EJBException, DcmInteractionException {

          String rebootPreference = null;
          // The connection is opened outside the try/catch that uses logAndRethrow, so failures
          // while opening it or reading the preference propagate directly rather than through that
          // method.
          Connection conn = makeConnection();

          try {
            rebootPreference = daos.getPropertiesDao().findProperty( conn,
                    KanahaComponent.DEPLOYMENT_ENGINE.getId(), deviceID, REBOOT_PREFERENCE);
          } finally {
            // The connection is closed before dispatching, because the chosen reboot method does
            // its own work and may open its own resources.
            closeConnection(conn);
          }
      
          // equalsIgnoreCase returns false for a null argument, so a device with no stored
          // preference matches none of the three branches and falls through to the default reboot.
          if (SOFTWARE_SYNC_REBOOT_PREFERENCE.equalsIgnoreCase(rebootPreference))
            return softwareRebootSync(deviceID);

          // Example: a preference of "software async" reaches here and delegates. A value such as
          // "soft" matches nothing and takes the default REBOOT_LDO_ID request below.
          if (SOFTWARE_ASYNC_REBOOT_PREFERENCE
                  .equalsIgnoreCase(rebootPreference))
            return softwareRebootAsync(deviceID);

          else if (HARDWARE_REBOOT_PREFERENCE.equalsIgnoreCase(rebootPreference))
            return hardwareReboot(deviceID);

          // In case of no reboot preference set defaulting to original Kanaha Reboot
          try {
            DERequestParameters params = new DERequestParameters(this);

            params.put(DEVICE_ID_PARAM_NAME, deviceID);
            return createDeploymentRequest(deviceID, REBOOT_LDO_ID, params);
          } catch (Exception ex) {
            logAndRethrow(ex, log);
          }

          return null;
        }
                public Integer softwareRebootSync(int deviceID) throws EJBException, DcmInteractionException {
          try {
            
            // A non-null workflow id for this device and LDO means a request can be submitted.
            // Otherwise the reboot is delegated to the operating-system proxy.
            String workflowID = WorkflowResolver.getWorkflowId(deviceID, SOFTWARE_REBOOT_SYNC_LDO_ID);
            if (workflowID != null) {
              DERequestParameters params = new DERequestParameters(this);
              params.put(DEVICE_ID_PARAM_NAME, deviceID);

              return createDeploymentRequest(deviceID, SOFTWARE_REBOOT_SYNC_LDO_ID, params);
            } else {
              IOperatingSystemComponentProxy operatingSystemComponent = new
                      OperatingSystemComponentProxy();
              // Exceptions thrown by the proxy are caught below and routed through logAndRethrow
              // just like deployment request failures.
              return operatingSystemComponent.softwareRebootSync(deviceID);
            }
          } catch (Exception ex) {
            logAndRethrow(ex, log);
          }

          return null;
        }


        public Integer softwareRebootAsync(int deviceID) throws EJBException, DcmInteractionException {

          try {

            // Same selection as softwareRebootSync, but using the async LDO id and the proxy's
            // async reboot.
            String workflowID = WorkflowResolver.getWorkflowId(deviceID, SOFTWARE_REBOOT_ASYNC_LDO_ID);
            if (workflowID != null) {
              DERequestParameters params = new DERequestParameters(this);
              params.put(DEVICE_ID_PARAM_NAME, deviceID);

              return createDeploymentRequest(deviceID, SOFTWARE_REBOOT_ASYNC_LDO_ID, params);
            } else {
              IOperatingSystemComponentProxy operatingSystemComponent = new
                      OperatingSystemComponentProxy();
              return operatingSystemComponent.softwareRebootAsync(deviceID);
            }
          } catch (Exception ex) {
            logAndRethrow(ex, log);
          }

          return null;
        }

	public Integer powerOff(int deviceID) throws EJBException, DcmInteractionException  {

		try {
			DERequestParameters params = new DERequestParameters(this);

			params.put(DEVICE_ID_PARAM_NAME, deviceID);

			return createDeploymentRequest(deviceID, POWER_OFF_LDO_ID, params);
		} catch (Exception ex) {
			logAndRethrow(ex, log);
		}

		return null;
	}

	public Integer powerOn(int deviceID) throws EJBException, DcmInteractionException {

		try {
			DERequestParameters params = new DERequestParameters(this);

			params.put(DEVICE_ID_PARAM_NAME, deviceID);

			return createDeploymentRequest(deviceID, POWER_ON_LDO_ID, params);
		} catch (Exception ex) {
			logAndRethrow(ex, log);
		}

		return null;
	}

	public Integer executeCommand(int deviceID, String executeCommand, String workingDir, String credentialsKey,
			int timeoutInSeconds, String treatTimeoutAs) throws EJBException, DcmInteractionException {

		try {
			DERequestParameters params = new DERequestParameters(this);

			params.put(DEVICE_ID_PARAM_NAME, deviceID);
			params.put(EXECUTE_COMMAND_PARAM_NAME, executeCommand);
			// Only the working directory is trimmed, and a null stays null. Example: "  /opt/app "
			// is sent as "/opt/app". The command and credentials key are passed unchanged.
			params.put(WORKING_DIRECTORY_PARAM_NAME, workingDir == null ? null : workingDir.trim());
			params.put(CREDENTIALS_KEY_PARAM_NAME, credentialsKey);
			// The timeout and treat-timeout value are passed straight through without range checks
			// here.
			params.put(TIMEOUT_IN_SECONDS_PARAM_NAME, timeoutInSeconds);
			params.put(TREAT_TIMEOUT_AS, treatTimeoutAs);

			return createDeploymentRequest(deviceID, EXECUTE_COMMAND_LDO_ID, params);
		} catch (Exception ex) {
			logAndRethrow(ex, log);
		}

		return null;
	}

	public Integer getAttribute(int deviceID, String attributeName, String credentialsKey) throws EJBException, DcmInteractionException {

		try {
			DERequestParameters params = new DERequestParameters(this);

			params.put(DEVICE_ID_PARAM_NAME, deviceID);
			params.put(ATTRIBUTE_NAME_PARAM_NAME, attributeName);
			params.put(CREDENTIALS_KEY_PARAM_NAME, credentialsKey);

			return createDeploymentRequest(deviceID, GET_ATTRIBUTE_LDO_ID, params);
		} catch (Exception ex) {
			logAndRethrow(ex, log);
		}

		return null;
	}

	public Integer setAttribute(int deviceID, String attributeName, String attributeValue, String attributeType,
			String credentialsKey) throws EJBException, DcmInteractionException {

		try {
			DERequestParameters params = new DERequestParameters(this);

			params.put(DEVICE_ID_PARAM_NAME, deviceID);
			params.put(ATTRIBUTE_NAME_PARAM_NAME, attributeName);
			params.put(ATTRIBUTE_VALUE_PARAM_NAME, attributeValue);
			params.put(ATTRIBUTE_TYPE_PARAM_NAME, attributeType);
			params.put(CREDENTIALS_KEY_PARAM_NAME, credentialsKey);

			return createDeploymentRequest(deviceID, SET_ATTRIBUTE_LDO_ID, params);
		} catch (Exception ex) {
			logAndRethrow(ex, log);
		}

		return null;
	}

	public Integer ping(int deviceID, String ipAddress, int timeout, String credentialsKey) throws EJBException, DcmInteractionException {

		try {
			DERequestParameters params = new DERequestParameters(this);

			params.put(DEVICE_ID_PARAM_NAME, deviceID);
			params.put(IPADDRESS_PARAM_NAME, ipAddress);
			params.put(TIMEOUT_PARAM_NAME, timeout);
			params.put(CREDENTIALS_KEY_PARAM_NAME, credentialsKey);

			return createDeploymentRequest(deviceID, PING_LDO_ID, params);
		} catch (Exception ex) {
			logAndRethrow(ex, log);
		}

		return null;
	}

	public Integer copyFile(int srcDeviceID, String srcPath, String srcFile, int destDeviceID, String destPath,
			String destFile, String clientCredentialsKey, String hostCredentialsKey, int timeoutInSeconds)
			throws EJBException, DcmInteractionException {

		try {
			DERequestParameters params = new DERequestParameters(this);

			// There is no DeviceID parameter; both devices travel under the source and destination
			// names instead.
			params.put(SOURCE_DEVICE_ID, srcDeviceID);
			params.put(SOURCE_PATH, srcPath);
			params.put(SOURCE_FILE, srcFile);
			params.put(DESTINATION_DEVICE_ID, destDeviceID);
			params.put(DESTINATION_PATH, destPath);
			params.put(DESTINATION_FILE, destFile);
			params.put(CLIENT_CREDENTIALS_KEY, clientCredentialsKey);
			params.put(HOST_CREDENTIALS_KEY, hostCredentialsKey);
			params.put(TIMEOUT_IN_SECONDS_PARAM_NAME, timeoutInSeconds);

			// The request is attributed to the source device, not the destination.
			return createDeploymentRequest(srcDeviceID, COPY_FILE_LDO_ID, params);
		} catch (Exception ex) {
			logAndRethrow(ex, log);
		}

		return null;
	}

	public Integer createServiceAccessPoint(int deviceID, String name, int protocolTypeID, int appProtocolID,
		boolean usesAuthentication, int portNumber, String domain, String context,
		String otherTypeDescription, Integer defaultCredentialsID, boolean isHost) throws EJBException, DcmInteractionException {

		try {
			DERequestParameters params = new DERequestParameters(this);

			params.put(DEVICE_ID_PARAM_NAME, deviceID);
			params.put(APP_PROTOCOL_ID_PARAM_NAME, appProtocolID);
			params.put(IS_HOST_PARAM_NAME, isHost);
			params.put(PORT_NUMBER_PARAM_NAME, portNumber);
			params.put(NAME_PARAM_NAME, name);
			params.put(PROTOCOL_TYPE_ID_PARAM_NAME, protocolTypeID);
			params.put(USES_AUTHENTICATION_PARAM_NAME, usesAuthentication);
			params.put(DOMAIN_PARAM_NAME, domain);
			params.put(CONTEXT_PARAM_NAME, context);
			params.put(OTHER_TYPE_DESCRIPTION_PARAM_NAME, otherTypeDescription);
			// May be null; postCreateServiceAccessPoint reads it back with
			// validateIntegerParameter rather than validateIntParameter.
			params.put(DEFAULT_CREDENTIALS_ID_PARAM_NAME, defaultCredentialsID);

			// Every value stored here is read back by name in postCreateServiceAccessPoint, which
			// creates or updates the endpoint row; this method itself writes nothing to the model.
			return createDeploymentRequest(deviceID, CREATE_SAP_LDO_ID, params);
		} catch (Exception ex) {
			logAndRethrow(ex, log);
		}

		return null;
	}

	public void postCreateServiceAccessPoint(int deploymentRequestId, boolean success) 
		throws EJBException, DcmInteractionException {
		// A failed request leaves the model untouched, and no connection is opened.
		if (! success)
			return;

		// Opened before the request is fetched, so the finally below closes it even when fetching
		// or validating parameters fails.
		Connection conn = makeConnection();

		try {
			Request request = getDeploymentRequest(deploymentRequestId);

			// Integer fields go through validateIntParameter, while booleans and strings are read
			// directly from the request variables.
			int deviceID = validateIntParameter(request, DEVICE_ID_PARAM_NAME);
			int appProtocolID = validateIntParameter(request, APP_PROTOCOL_ID_PARAM_NAME);
			boolean usesAuthentication = request.getBooleanRequestVariableValue(
				USES_AUTHENTICATION_PARAM_NAME);
			boolean isHost = request.getBooleanRequestVariableValue(IS_HOST_PARAM_NAME);
			int protocolTypeID = validateIntParameter(request, PROTOCOL_TYPE_ID_PARAM_NAME);
			int portNumber = validateIntParameter(request, PORT_NUMBER_PARAM_NAME);
			String name = request.getStringRequestVariableValue(NAME_PARAM_NAME);
			String domain = request.getStringRequestVariableValue(DOMAIN_PARAM_NAME);
			String context = request.getStringRequestVariableValue(CONTEXT_PARAM_NAME);
			String otherTypeDescription = request.getStringRequestVariableValue(
				OTHER_TYPE_DESCRIPTION_PARAM_NAME);
			Integer defaultCredentialsID = validateIntegerParameter(request,
				DEFAULT_CREDENTIALS_ID_PARAM_NAME);

			// An existing endpoint is identified by device, application protocol, port and
			// context. A repeated create with the same four values updates that row instead of
			// adding a second one.
			ProtocolEndPoint ep = daos.getProtocolEndPointDAO().findBySystemAppProtocolPortContext(
				conn, new Integer(deviceID), appProtocolID, portNumber, context);

			if (ep == null) {
				// A new endpoint is built with id -1 and inserted.
				ep = new ProtocolEndPoint(-1, name, protocolTypeID,
					appProtocolID, usesAuthentication, portNumber, deviceID, domain,
					context, otherTypeDescription, defaultCredentialsID, isHost);
				daos.getProtocolEndPointDAO().insert(conn, ep);
			} else {
				// The matched row keeps its id and device; every other field is overwritten with
				// the request's values, including nulls for domain, context, description or
				// default credentials.
				ep.setName(name);
				ep.setProtocolTypeId(protocolTypeID);
				ep.setAppProtocolId(appProtocolID);
				ep.setAuthentication(usesAuthentication);
				ep.setPort(portNumber);
				ep.setDomain(domain);
				ep.setContext(context);
				ep.setOtherTypeDescription(otherTypeDescription);
				ep.setDefaultCredentialsId(defaultCredentialsID);
				ep.setHost(isHost);

				daos.getProtocolEndPointDAO().update(conn, ep);
			}
		} catch (SQLException e) {
			// Only SQLException is wrapped in an EJBException here; other exceptions propagate
			// unchanged.
			throw new EJBException(e.getMessage(), e);
		} finally {
			closeConnection(conn);
		}
	}

	public Integer removeServiceAccessPoint(int deviceID, int sapID) throws EJBException, DcmInteractionException {

		try {
			DERequestParameters params = new DERequestParameters(this);

			params.put(DEVICE_ID_PARAM_NAME, deviceID);
			params.put(SAP_ID_PARAM_NAME, sapID);

			// The only parameters stored are the device and the SAP id.
			// postRemoveServiceAccessPoint uses the SAP id alone to find what to delete.
			return createDeploymentRequest(deviceID, REMOVE_SAP_LDO_ID, params);
		} catch (Exception ex) {
			logAndRethrow(ex, log);
		}

		return null;
	}

	public void postRemoveServiceAccessPoint(int deploymentRequestId, boolean success) 
		throws EJBException, DcmInteractionException {
		// As with create, nothing is removed unless the request succeeded.
		if (! success)
			return;

		Connection conn = makeConnection();

		try {
			Request request = getDeploymentRequest(deploymentRequestId);

			int sapID = validateIntParameter(request, SAP_ID_PARAM_NAME);
			// If no endpoint has this id, the whole cleanup is skipped and the method returns
			// without error.
			ProtocolEndPoint ep = daos.getProtocolEndPointDAO().findById(conn, sapID);

			if (ep != null) {
				// Remove all workflows pointing to this SAP
				PreparedStatement ps = conn.prepareStatement("DELETE FROM " +
					"DCM_OBJECT_WORKFLOW WHERE DCM_OBJECT_ID = ?");

				// The statement is closed in finally even when the update fails, before the
				// SQLException reaches the outer catch.
				try {
					ps.setInt(1, sapID);
					ps.executeUpdate();
				} finally {
					ps.close();
				}
				  //Remove from default_sap table, if present
                Collection defaultOperations= daos.getDefaultProtocolEndPointDAO().findByDefaultEndPointId(conn, ep.getId());
                // Each default mapping found for this endpoint is deleted by the endpoint's
                // managed system id and the mapping's operation type id, not by the endpoint id
                // itself.
                for (Iterator iterDefaultOperations= defaultOperations.iterator(); iterDefaultOperations.hasNext();) {
					DefaultProtocolEndPoint defaultSAP= (DefaultProtocolEndPoint) iterDefaultOperations.next();
					daos.getDefaultProtocolEndPointDAO().delete(conn, ep.getManagedSystemId(), defaultSAP.getOperationTypeId());
				}				

				// Clear the SAP's reference to its default credentials
				if (ep.getDefaultCredentialsId() != null) {
					// The endpoint's default-credentials reference is cleared and saved before the
					// credentials loop below. The loop deletes credentials attached to this
					// endpoint, which may include the one referenced.
					ep.setDefaultCredentialsId(null);
					daos.getProtocolEndPointDAO().update(conn, ep);
				}					

				// Remove the credentials
				Iterator sapCredentials = daos.getUserCredentialsDao().findByProtocolEndPoint(conn,
					ep.getId()).iterator();

				while (sapCredentials.hasNext()) {
					UserCredentials cred = (UserCredentials) sapCredentials.next();
					// For each credential, its properties are deleted first, then its
					// type-specific row.
					int credId = cred.getId();

			          // Delete the properties associated with the credential, if any
					daos.getPropertiesDao().delete(conn, credId);

					int credType = cred.getCredentialsTypeId();

					// Only password, RSA and SNMP types have a type-specific delete. For any other
					// type, only the properties deletion above runs.
					if (credType == CredentialsType.PASSWORD.getId()) {
						daos.getPasswordCredentialsDAO().delete(conn, credId);
					} else if (credType == CredentialsType.RSA.getId()) {
						daos.getRsaCredentialsDAO().delete(conn, credId);
					} else if (credType == CredentialsType.SNMP.getId()) {
						daos.getSNMPCredentialsDAO().delete(conn, credId);
					}
				}

				// Finally, delete the SAP itself
				daos.getProtocolEndPointDAO().delete(conn, sapID);
			}
		} catch (SQLException e) {
			// All deletions use the same connection, and any SQLException from them is wrapped the
			// same way as in postCreateServiceAccessPoint.
			throw new EJBException(e.getMessage(), e);
		} finally {
			// Always closes the connection opened at the start, whether the cleanup ran, was
			// skipped or failed.
			closeConnection(conn);
		}
	}
}
