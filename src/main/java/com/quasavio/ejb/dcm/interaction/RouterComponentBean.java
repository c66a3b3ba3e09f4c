package com.quasavio.ejb.dcm.interaction;

import com.quasavio.kanaha.datacentermodel.DcmObjectType;
import com.quasavio.kanaha.datacentermodel.NetworkInterface;
import com.quasavio.kanaha.datacentermodel.Route;
import com.quasavio.kanaha.de.workflow.Request;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;

import javax.ejb.EJBException;
import javax.ejb.SessionBean;

import org.apache.log4j.Logger;

/**
 * Implementation of the integration layer component prototype for routers.
 */
public class RouterComponentBean extends BaseComponent implements SessionBean {

    public static final String	IBM_COPYRIGHT	=
					    "Licensed Materials - Property of Acme\n" +
					    "5724-F75\n" +
					    "(C) Copyright Acme Corp.  2003\n" +
					    "All Rights Reserved\n" +
					    "US Government Users Restricted Rights -" +
					    "Use, duplication or \n" +
					    "disclosure restricted by GSA ADP Schedule " +
					    "Contract with Acme Corp.";

	private static Logger	log	= Logger.getLogger(RouterComponentBean.class);

	/**
	 * Request type identifiers passed to createDeploymentRequest. They are package-private, so
	 * other classes in this package can refer to them.
	 */
	static final String			CREATE_ROUTE_REQUEST_TYPE_ID		= "1166000009";
	static final String			REMOVE_ROUTE_REQUEST_TYPE_ID		= "1166000010";

	/**
	 * postCreateRoute and postRemoveRoute read the parameters back by these names. The names used
	 * when storing and when reading must stay identical.
	 */
	private static final String	ROUTER_ID_PARAM_NAME				= "RouterID";
	private static final String	ROUTE_ID_PARAM_NAME					= "RouteID";
	private static final String	NET_ITF_ID_PARAM_NAME				= "NetworkInterfaceID";
	private static final String	SUBNET_ID_PARAM_NAME				= "SubnetworkID";
	private static final String	GATEWAY_PARAM_NAME					= "Gateway";


	/**
	 * Starts a create route in Router request. The provided network interface
	 * should belong to provided Router, else an exception is thrown.
	 * 
	 * @param routerId database identifier of the router
	 * @param networkInterfaceId database identifier of the network interface
	 * @param subnetworkId the database identifier of the subnetwork
	 * @param gateway gateway for a new route
	 * @return database identifier of the request
	 * @throws EJBException
	 * @throws DcmInteractionException
	 */
	public Integer createRoute(int routerId, int networkInterfaceId, int subnetworkId, String gateway) throws EJBException,
	DcmInteractionException {

		// The connection is opened outside the try, so the finally closes only a connection that
		// was actually obtained. After that it is closed on every path.
		Connection conn = makeConnection();

		try {
			//
			// check if routerId and networkInterfaceId are consistent
			//
			checkNetworkInterface(conn, routerId, networkInterfaceId);

			//
			// Create list of parameters required by the DE
			//
			DERequestParameters params = new DERequestParameters(this);
			params.put(ROUTER_ID_PARAM_NAME, routerId);
			params.put(NET_ITF_ID_PARAM_NAME, networkInterfaceId);
			params.put(SUBNET_ID_PARAM_NAME, subnetworkId);
			params.put(GATEWAY_PARAM_NAME, gateway);

			//
			// Call the DE to create the request
			//
			return createDeploymentRequest(routerId, CREATE_ROUTE_REQUEST_TYPE_ID, params);
		}
		catch (Exception ex) {
			logAndRethrow(ex, log);
			return null;			// to please the compiler
		}
		finally {
			closeConnection(conn);
		}
	}


	/**
	 * Updates inventory after the create route in Router request is completed.
	 */
	public void postCreateRoute(int requestId) throws EJBException, DcmInteractionException {
		Connection conn = makeConnection();
		try {
			//
			// fetch the request to get the request parameters
			//
			Request request = getDeploymentRequest(requestId);

			// All values come from the stored request, not from the caller. The result depends
			// only on the request id.
			int networkInterfaceId = validateIntParameter(request, NET_ITF_ID_PARAM_NAME);

			int routerId = validateIntParameter(request, ROUTER_ID_PARAM_NAME);

			int subnetworkId = validateIntParameter(request, SUBNET_ID_PARAM_NAME);

			String gateway = request.getStringRequestVariableValue(GATEWAY_PARAM_NAME);

			//
			// check if parameters specified match the Router
			//
			checkNetworkInterface(conn, routerId, networkInterfaceId);

			//
			// create route
			//
			Route route = new Route(-1, networkInterfaceId, new Integer(subnetworkId), gateway);

			daos.getRouteDao().insert(conn, route);
		}
		catch (SQLException ex) {
			throw new EJBException(ex);
		}
		finally {
			closeConnection(conn);
		}
	}


	/**
	 * Starts remove route in router request.
	 * 
	 * @param routerId database identifier of the Router
	 * @param routeId database identifier of the route
	 * @return database identifier of the request
	 * @throws EJBException
	 * @throws DcmInteractionException
	 */
	public Integer removeRoute(int routerId, int routeId) throws EJBException, DcmInteractionException {

		try {
			//
			// Create list of parameters required by the DE
			//
			DERequestParameters params = new DERequestParameters(this);
			// The router id is stored with the request, but postRemoveRoute reads only the route
			// id. No check is made that the route belongs to the router.
			params.put(ROUTER_ID_PARAM_NAME, routerId);
			params.put(ROUTE_ID_PARAM_NAME, routeId);
			//
			// Call the DE to create the request
			//
			return createDeploymentRequest(routerId, REMOVE_ROUTE_REQUEST_TYPE_ID, params);
		}
		catch (Exception ex) {
			logAndRethrow(ex, log);
			return null;			// to please the compiler
		}
	}


	/**
	 * Updates inventory after the remove route in Router request is completed.
	 */

	public void postRemoveRoute(int requestId) throws EJBException, DcmInteractionException {
		Connection conn = makeConnection();

		try {
			//
			// fetch the request to get the request parameters
			//
			Request request = getDeploymentRequest(requestId);

			// The route is deleted by its own key alone.
			int routeId = validateIntParameter(request, ROUTE_ID_PARAM_NAME);

			//
			// delete the route
			//
			daos.getRouteDao().delete(conn, routeId);
		}
		catch (SQLException ex) {
			throw new EJBException(ex);
		}
		finally {
			closeConnection(conn);
		}
	}


	/**
	 * Checks that the network interface exists and belongs to the router.
	 * 
	 * @throws DcmInteractionException if the interface is missing or belongs to another system
	 * @throws SQLException
	 */
	private void checkNetworkInterface(Connection conn, int routerId, int networkItfId) throws DcmInteractionException, SQLException {
		//
		// check if routerId and networkInterfaceId are consistent
		//
		NetworkInterface networkItf = daos.getNetworkInterfaceDao().findByPrimaryKey(conn, networkItfId);
		// A missing interface and an interface on another system give distinct error codes. The
		// interface's system id must equal the router id exactly. The error arguments name the
		// interface id and, for a mismatch, the router id.
		if (networkItf == null) {
			throw new DcmInteractionException(ErrorCode.dcmObjectNotFound, new String[] { DcmObjectType.NETWORK_INTERFACE.getName(), "" + networkItfId });
		}
		else if (networkItf.getSystemId() != routerId) {
			throw new DcmInteractionException(ErrorCode.dcmInvalidAssociation, new String[] { DcmObjectType.NETWORK_INTERFACE.getName() + " (" + networkItfId + ")", "router" + " (" + routerId + ")" });
		}
	}


}
