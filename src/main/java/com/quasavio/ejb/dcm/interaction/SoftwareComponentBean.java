package com.quasavio.ejb.dcm.interaction;

import com.quasavio.ejb.licensemanagement.LicenseAllocationProxy;
import com.quasavio.ejb.licensemanagement.LicenseManagementException;
import com.quasavio.kanaha.datacentermodel.SoftwareAssociation;
import com.quasavio.kanaha.datacentermodel.SoftwareState;
import com.quasavio.kanaha.de.workflow.Request;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;

import javax.ejb.EJBException;
import javax.ejb.SessionBean;

import org.apache.log4j.Logger;

/**
 * Implementation of the integration layer component prototype for software.
 */
public class SoftwareComponentBean extends BaseComponent implements SessionBean {

	public static final String	IBM_COPYRIGHT	=
					    "Licensed Materials - Property of Acme\n" +
					    "5724-F75\n" +
					    "(C) Copyright Acme Corp.  2003\n" +
					    "All Rights Reserved\n" +
					    "US Government Users Restricted Rights -" +
					    "Use, duplication or \n" +
					    "disclosure restricted by GSA ADP Schedule " +
					    "Contract with Acme Corp.";

	private static Logger	log	= Logger.getLogger(SoftwareComponentBean.class);

	/**
	 * Request type identifiers passed to createDeploymentRequest. They are package-private, so
	 * other classes in this package can use them.
	 */
	static final String	INSTALL_REQUEST_TYPE_ID			= "1220000006";
	static final String	UNINSTALL_REQUEST_TYPE_ID		= "1220000007";
	static final String	START_REQUEST_TYPE_ID			= "1220000008";
	static final String	STOP_REQUEST_TYPE_ID			= "1220000009";
	static final String	CHECK_STATUS_REQUEST_TYPE_ID	= "1220000010";

	/**
	 * Every post method reads the software and device ids back by these names.
	 */
	private static final String	SOFTWARE_ID_PARAM_NAME	= "SoftwareID";
	private static final String	DEVICE_ID_PARAM_NAME	= "DeviceID";


	/**
	 * Starts an install request.
	 * 
	 * @param software the database identifier of the software object
	 * @param device the database identifier of the device object
	 * @return database identifier of the request
	 * @throws EJBException
	 * @throws DcmInteractionException
	 */
	public Integer install(int software, int device) throws EJBException, DcmInteractionException {

		try {
			
			LicenseAllocationProxy licenseAllocationProxy;
			licenseAllocationProxy = new LicenseAllocationProxy();
			// The license is allocated before the request is created. If allocation throws, no
			// request is created. postInstall releases the allocation when the install fails and
			// no association exists.
			licenseAllocationProxy.allocate(new Integer(software), new Integer(device), true);
			
			//
			// Create list of parameters required by the DE
			//
			DERequestParameters params = new DERequestParameters(this);
			params.put(SOFTWARE_ID_PARAM_NAME, software);
			params.put(DEVICE_ID_PARAM_NAME, device);
			//
			// Call the DE to create the request
			//
			return createDeploymentRequest(software, INSTALL_REQUEST_TYPE_ID, params);
		}
		catch (Exception ex) {
			logAndRethrow(ex, log);
			return null;			// to please the compiler
		}
	}


	/**
	 * Updates inventory after the install request is completed.
	 */
	public void postInstall(int requestId, boolean successfulRequest) throws EJBException, DcmInteractionException {

		Connection conn = makeConnection();

		try {
			//
			// fetch the request to get the request parameters
			//
			Request request = getDeploymentRequest(requestId);

			int softwareId = validateIntParameter(request, SOFTWARE_ID_PARAM_NAME);
			
			int deviceId = validateIntParameter(request, DEVICE_ID_PARAM_NAME);

			// The association is looked up before branching. An install over an existing
			// association then updates it rather than inserting a second row.
			SoftwareAssociation softwareAssoc = daos.getSoftwareAssociationDao().findByProductAndManagedSystemId(conn, true, softwareId, deviceId);

			// On success the association ends in INSTALLED, whether it was new or already present.
			if (successfulRequest) {
				if (softwareAssoc == null) {
					softwareAssoc = new SoftwareAssociation(softwareId, deviceId, SoftwareState.INSTALLED.getId());
					daos.getSoftwareAssociationDao().insert(conn, softwareAssoc);
				} else {
					softwareAssoc.setSoftwareState(SoftwareState.INSTALLED.getId());
					daos.getSoftwareAssociationDao().update(conn, softwareAssoc);
				}
			} else if (softwareAssoc == null) {
				LicenseAllocationProxy licenseAllocationProxy;
				licenseAllocationProxy = new LicenseAllocationProxy();
				licenseAllocationProxy.deallocate(new Integer(softwareId), new Integer(deviceId), true);
			}
		}
		catch (LicenseManagementException ex) {
			throw new DcmInteractionException(ex);
		}
		catch (SQLException ex) {
			throw new EJBException(ex.getMessage(), ex);
		}
		finally {
			closeConnection(conn);
		}		
	}

	/**
	 * Starts an uninstall request.
	 * 
	 * @param software the database identifier of the software object
	 * @param device the database identifier of the device object
	 * @return database identifier of the request
	 * @throws EJBException
	 * @throws DcmInteractionException
	 */
	public Integer uninstall(int software, int device) throws EJBException, DcmInteractionException {

		try {
			
			//
			// Create list of parameters required by the DE
			//
			DERequestParameters params = new DERequestParameters(this);
			params.put(SOFTWARE_ID_PARAM_NAME, software);
			params.put(DEVICE_ID_PARAM_NAME, device);
			//
			// Call the DE to create the request
			//
			return createDeploymentRequest(software, UNINSTALL_REQUEST_TYPE_ID, params);
		}
		catch (Exception ex) {
			logAndRethrow(ex, log);
			return null;			// to please the compiler
		}
	}


	/**
	 * Updates inventory after the uninstall request is completed.
	 */
	public void postUninstall(int requestId, boolean successfulRequest) throws EJBException, DcmInteractionException {

		// A failed uninstall leaves inventory and license untouched, and no connection is opened.
		if (!successfulRequest) {
			return;
		}

		Connection conn = makeConnection();

		try {
			//
			// fetch the request to get the request parameters
			//
			Request request = getDeploymentRequest(requestId);

			int softwareId = validateIntParameter(request, SOFTWARE_ID_PARAM_NAME);

			int deviceId = validateIntParameter(request, DEVICE_ID_PARAM_NAME);

			SoftwareAssociation softwareAssoc = daos.getSoftwareAssociationDao().findByProductAndManagedSystemId(conn, true, softwareId, deviceId);

			// The delete runs only when an association was found.
			if (softwareAssoc != null) {
				daos.getSoftwareAssociationDao().delete(conn, softwareId, deviceId);
			}
			
			// The license is released even when no association was found.
			LicenseAllocationProxy licenseAllocationProxy;
			licenseAllocationProxy = new LicenseAllocationProxy();
			licenseAllocationProxy.deallocate(new Integer(softwareId), new Integer(deviceId), true);
			
		}
		catch (LicenseManagementException ex) {
			throw new DcmInteractionException(ex);
		}
		catch (SQLException ex) {
			throw new EJBException(ex.getMessage(), ex);
		}
		finally {
			closeConnection(conn);
		}
	}

	/**
	 * Starts a start request.
	 * 
	 * @param software the database identifier of the software object
	 * @param device the database identifier of the device object
	 * @return database identifier of the request
	 * @throws EJBException
	 * @throws DcmInteractionException
	 */
	public Integer start(int software, int device) throws EJBException, DcmInteractionException {

		try {
			//
			// Create list of parameters required by the DE
			//
			DERequestParameters params = new DERequestParameters(this);
			params.put(SOFTWARE_ID_PARAM_NAME, software);
			params.put(DEVICE_ID_PARAM_NAME, device);
			//
			// Call the DE to create the request
			//
			return createDeploymentRequest(software, START_REQUEST_TYPE_ID, params);
		}
		catch (Exception ex) {
			logAndRethrow(ex, log);
			return null;			// to please the compiler
		}
	}


	/**
	 * Updates inventory after the start request is completed.
	 */
	public void postStart(int requestId, boolean successfulRequest) throws EJBException, DcmInteractionException {

		Connection conn = makeConnection();

		try {
			//
			// fetch the request to get the request parameters
			//
			Request request = getDeploymentRequest(requestId);

			int softwareId = validateIntParameter(request, SOFTWARE_ID_PARAM_NAME);

			int deviceId = validateIntParameter(request, DEVICE_ID_PARAM_NAME);

			SoftwareAssociation softwareAssoc = daos.getSoftwareAssociationDao().findByProductAndManagedSystemId(conn, true, softwareId, deviceId);

			// Start requires an existing association. Without one, the error carries the parameter
			// values as stored in the request.
			if (softwareAssoc == null) {
				throw new DcmInteractionException(ErrorCode.deCannotFindSoftwareAssoc, new String[] { request.getStringRequestVariableValue(SOFTWARE_ID_PARAM_NAME),
				        request.getStringRequestVariableValue(DEVICE_ID_PARAM_NAME) });
			}

			// A failed start sets INSTALLED, not whatever state was recorded before.
			if (successfulRequest) {
				softwareAssoc.setSoftwareState(SoftwareState.RUNNING.getId());
			} else {
				softwareAssoc.setSoftwareState(SoftwareState.INSTALLED.getId());
			}
			daos.getSoftwareAssociationDao().update(conn, softwareAssoc);
		}
		catch (SQLException ex) {
			throw new EJBException(ex.getMessage(), ex);
		}
		finally {
			closeConnection(conn);
		}
	}

	/**
	 * Starts a stop request.
	 * 
	 * @param software the database identifier of the software object
	 * @param device the database identifier of the device object
	 * @return database identifier of the request
	 * @throws EJBException
	 * @throws DcmInteractionException
	 */
	public Integer stop(int software, int device) throws EJBException, DcmInteractionException {

		try {
			//
			// Create list of parameters required by the DE
			//
			DERequestParameters params = new DERequestParameters(this);
			params.put(SOFTWARE_ID_PARAM_NAME, software);
			params.put(DEVICE_ID_PARAM_NAME, device);
			//
			// Call the DE to create the request
			//
			return createDeploymentRequest(software, STOP_REQUEST_TYPE_ID, params);
		}
		catch (Exception ex) {
			logAndRethrow(ex, log);
			return null;			// to please the compiler
		}
	}


	/**
	 * Updates inventory after the stop request is completed.
	 */
	public void postStop(int requestId, boolean successfulRequest) throws EJBException, DcmInteractionException {

		// Only a successful stop changes the state. A failed one leaves the recorded state as it
		// is, and no connection is opened.
		if (!successfulRequest) {
			return;
		}

		Connection conn = makeConnection();

		try {
			//
			// fetch the request to get the request parameters
			//
			Request request = getDeploymentRequest(requestId);

			int softwareId = validateIntParameter(request, SOFTWARE_ID_PARAM_NAME);

			int deviceId = validateIntParameter(request, DEVICE_ID_PARAM_NAME);

			SoftwareAssociation softwareAssoc = daos.getSoftwareAssociationDao().findByProductAndManagedSystemId(conn, true, softwareId, deviceId);

			// As with start, a missing association is an error rather than being created here.
			if (softwareAssoc == null) {
				throw new DcmInteractionException(ErrorCode.deCannotFindSoftwareAssoc, new String[] { request.getStringRequestVariableValue(SOFTWARE_ID_PARAM_NAME),
				        request.getStringRequestVariableValue(DEVICE_ID_PARAM_NAME) });
			}

			softwareAssoc.setSoftwareState(SoftwareState.INSTALLED.getId());
			daos.getSoftwareAssociationDao().update(conn, softwareAssoc);
		}
		catch (SQLException ex) {
			throw new EJBException(ex.getMessage(), ex);
		}
		finally {
			closeConnection(conn);
		}
	}

	/**
	 * Starts a check status request.
	 * 
	 * @param software the database identifier of the software object
	 * @param device the database identifier of the device object
	 * @return database identifier of the request
	 * @throws EJBException
	 * @throws DcmInteractionException
	 */
	public Integer checkStatus(int software, int device) throws EJBException, DcmInteractionException {

		try {
			//
			// Create list of parameters required by the DE
			//
			DERequestParameters params = new DERequestParameters(this);
			params.put(SOFTWARE_ID_PARAM_NAME, software);
			params.put(DEVICE_ID_PARAM_NAME, device);
			//
			// Call the DE to create the request
			//
			return createDeploymentRequest(software, CHECK_STATUS_REQUEST_TYPE_ID, params);
		}
		catch (Exception ex) {
			logAndRethrow(ex, log);
			return null;			// to please the compiler
		}
	}

}
