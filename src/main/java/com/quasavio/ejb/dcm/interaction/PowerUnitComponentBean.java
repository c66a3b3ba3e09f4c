package com.quasavio.ejb.dcm.interaction;

import javax.ejb.EJBException;
import javax.ejb.SessionBean;

import org.apache.log4j.Logger;

/**
 * Implementation of the integration layer component prototype for power units.
 */
public class PowerUnitComponentBean extends BaseComponent implements SessionBean {

    public static final String	IBM_COPYRIGHT	=
					    "Licensed Materials - Property of Acme\n" +
					    "5724-F75\n" +
					    "(C) Copyright Acme Corp.  2003\n" +
					    "All Rights Reserved\n" +
					    "US Government Users Restricted Rights -" +
					    "Use, duplication or \n" +
					    "disclosure restricted by GSA ADP Schedule " +
					    "Contract with Acme Corp.";

	private static Logger	log	= Logger.getLogger(PowerUnitComponentBean.class);

	/**
	 * Request type identifiers passed to createDeploymentRequest. Each public method uses exactly
	 * one of them.
	 */
	private static final String	TURN_OUTLET_ON_REQUEST_TYPE_ID	= "1551000000";
	private static final String	TURN_OUTLET_OFF_REQUEST_TYPE_ID	= "1551000001";
	private static final String	CYCLE_OUTLET_REQUEST_TYPE_ID	= "9550004";

	/**
	 * Keys of the request parameters. Only cycleOutlet adds the delay key.
	 */
	private static final String	POWER_UNIT_ID_PARAM_NAME	= "PowerUnitID";
	private static final String	OUTLET_PARAM_NAME			= "Outlet";
	private static final String	DELAY_PARAM_NAME			= "DelayBetweenOffOn";


	/**
	 * Starts a power unit outlet turn-off request.
	 * 
	 * @param powerUnitId the database identifier of the power unit
	 * @param outlet identifier of the outlet
	 * @return database identifier of the request
	 * @throws EJBException
	 * @throws DcmInteractionException
	 */
	public Integer turnOutletOff(int powerUnitId, String outlet) throws EJBException, DcmInteractionException {

		try {
		    //
		    // Create list of parameters required by the DE
		    //
			DERequestParameters params = new DERequestParameters(this);
			// powerUnitId is stored in the parameters and is also the first argument of
			// createDeploymentRequest.
			params.put(POWER_UNIT_ID_PARAM_NAME, powerUnitId);
			params.put(OUTLET_PARAM_NAME, outlet);
			//
		    // Call the DE to create the request
		    //
			return createDeploymentRequest(powerUnitId, TURN_OUTLET_OFF_REQUEST_TYPE_ID, params);
		}
		catch (Exception ex) {
			// logAndRethrow is expected to throw. The null return is reached only if it returns
			// normally.
			logAndRethrow(ex, log);
			return null;			// to please the compiler
		}
	}


	/**
	 * Starts a power unit outlet turn-on request.
	 * 
	 * @param powerUnitId the database identifier of the power unit
	 * @param outlet identifier of the outlet
	 * @return database identifier of the request
	 * @throws EJBException
	 * @throws DcmInteractionException
	 */
	public Integer turnOutletOn(int powerUnitId, String outlet) throws EJBException, DcmInteractionException {

		try {
		    //
		    // Create list of parameters required by the DE
		    //
			DERequestParameters params = new DERequestParameters(this);
			params.put(POWER_UNIT_ID_PARAM_NAME, powerUnitId);
			params.put(OUTLET_PARAM_NAME, outlet);
			//
		    // Call the DE to create the request
		    //
			return createDeploymentRequest(powerUnitId, TURN_OUTLET_ON_REQUEST_TYPE_ID, params);
		}
		catch (Exception ex) {
			logAndRethrow(ex, log);
			return null;			// to please the compiler
		}
	}


	/**
	 * Starts a power unit outlet cycle request.
	 * 
	 * @param powerUnitId the database identifier of the power unit
	 * @param outlet identifier of the outlet
	 * @param delay delay between turn-off and turn-on of the outlet
	 * @return database identifier of the request
	 * @throws EJBException
	 * @throws DcmInteractionException
	 */
	public Integer cycleOutlet(int powerUnitId, String outlet, int delay) throws EJBException, DcmInteractionException {

		try {
		    //
		    // Create list of parameters required by the DE
		    //
			DERequestParameters params = new DERequestParameters(this);
			params.put(POWER_UNIT_ID_PARAM_NAME, powerUnitId);
			params.put(OUTLET_PARAM_NAME, outlet);
			// The delay is passed through as given. No range or unit is checked here.
			params.put(DELAY_PARAM_NAME, delay);
			//
		    // Call the DE to create the request
		    //
			return createDeploymentRequest(powerUnitId, CYCLE_OUTLET_REQUEST_TYPE_ID, params);
		}
		catch (Exception ex) {
			logAndRethrow(ex, log);
			return null;			// to please the compiler
		}
	}

}
