/*
 * Session bean facade for fault reports on servers, cluster admin servers, load balancers,
 * switches, network interfaces and managed systems identified by IP address. Each business method
 * opens a connection, hands it to the FaultManagementImpl built in ejbCreate, and closes it in a
 * finally block, so the implementation never owns the connection. SQLException and
 * ObjectStateException are wrapped in EJBException, while ObjectNotFoundException reaches the
 * caller as declared.
 */
package com.quasavio.ejb.faultmanagement;

import com.quasavio.ejb.resource.ObjectStateException;
import com.quasavio.ejb.util.KanahaSessionBean;
import com.quasavio.kanaha.util.exception.ObjectNotFoundException;

import java.sql.Connection;
import java.sql.SQLException;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.SessionBean;

public class FaultManagementBean
extends KanahaSessionBean
implements SessionBean
{
	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Corp.\n5724-F75\n(C) Copyright Example Corp.  2003\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/**
	 * Built in ejbCreate and cleared in ejbRemove; every business method needs it, so none may run
	 * outside that window.
	 */
	private FaultManagementImpl impl;


	public void serverEvent(int serverId, boolean failure)
			throws ObjectNotFoundException
	{
		Connection conn = null;
		try {
			// Any failure after this point, including a missing object, still closes the
			// connection in the finally block.
			conn = makeConnection();
			impl.serverEvent(conn, serverId, failure);
		}
		catch (SQLException e) {
			// Wrapping in EJBException turns a database or object-state error into a system
			// exception for the container.
			throw new EJBException(e);
		}
		catch (ObjectStateException e) {
			throw new EJBException(e);
		}
		finally {
			closeConnection(conn);
		}
	}

	public void adminServerEvent(int serverId, boolean failure)
			throws ObjectNotFoundException
	{
		Connection conn = null;
		try {
			conn = makeConnection();
			impl.adminServerEvent(conn, serverId, failure);
		}
		catch (SQLException e) {
			throw new EJBException(e);
		}
		catch (ObjectStateException e) {
			throw new EJBException(e);
		}
		finally {
			closeConnection(conn);
		}
	}

	public void loadBalancerEvent(int lbalancerId, boolean failure)
			throws ObjectNotFoundException
	{
		Connection conn = null;
		try {
			conn = makeConnection();
			impl.loadBalancerEvent(conn, lbalancerId, failure);
		}
		catch (SQLException e) {
			throw new EJBException(e);
		}
		catch (ObjectStateException e) {
			throw new EJBException(e);
		}
		finally {
			closeConnection(conn);
		}
	}

	public void switchEvent(int switchId, boolean failure)
			throws ObjectNotFoundException
	{
		Connection conn = null;
		try {
			conn = makeConnection();
			impl.switchEvent(conn, switchId, failure);
		}
		catch (SQLException e) {
			throw new EJBException(e);
		}
		catch (ObjectStateException e) {
			throw new EJBException(e);
		}
		finally {
			closeConnection(conn);
		}
	}

	public void networkInterfaceEvent(int ifaceId, boolean failure)
			throws ObjectNotFoundException
	{
		Connection conn = null;
		try {
			conn = makeConnection();
			impl.networkInterfaceEvent(conn, ifaceId, failure);
		}
		catch (SQLException e) {
			throw new EJBException(e);
		}
		catch (ObjectStateException e) {
			throw new EJBException(e);
		}
		finally {
			closeConnection(conn);
		}
	}

	public void managedSystemEvent(String ipaddress, boolean failure)
			throws ObjectNotFoundException
	{
		Connection conn = null;
		try {
			conn = makeConnection();
			// The IP address is resolved to a managed system and routed by its object type inside
			// the implementation.
			impl.managedSystemEvent(conn, ipaddress, failure);
		}
		catch (SQLException e) {
			throw new EJBException(e);
		}
		catch (ObjectStateException e) {
			throw new EJBException(e);
		}
		finally {
			closeConnection(conn);
		}
	}

	public void ejbCreate() throws CreateException {
		super.ejbCreate();
		// Built after super.ejbCreate, so the implementation reads the inherited daos factory once
		// the superclass setup has run.
		impl = new FaultManagementImpl(daos);
	}

	/**
	 * @see javax.ejb.SessionBean#ejbRemove()
	 */
	public void ejbRemove() throws EJBException {
		super.ejbRemove();
		// Dropping the reference after the superclass cleanup leaves no implementation reachable
		// from a removed bean.
		impl = null;
	}

}
