/*
 * Session bean facade that runs each business call on a fresh connection and delegates it to
 * DedicatedPoolLicenseBrokerImpl. The connection is always closed in a finally block, including
 * when the delegate throws. The delegate is built in ejbCreate from the inherited daos and cleared
 * in ejbRemove.
 */
package com.quasavio.ejb.licensemanagement;

import com.quasavio.ejb.util.KanahaSessionBean;

import java.sql.Connection;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.SessionBean;

/**
 * Session bean that allocates and deallocates licenses from the pool
 * associated with a dedicated-pool license broker.
 */
public class DedicatedPoolLicenseBrokerBean extends KanahaSessionBean
		implements LicenseBrokerInterface, SessionBean {

	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n"
			+ "5724-F75\n"
			+ "(C) Copyright IBM Corp.  2003\n"
			+ "All Rights Reserved\n"
			+ "US Government Users Restricted Rights -"
			+ "Use, duplication or \n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	/**
	 * Set only in ejbCreate, so the business methods depend on the container having called
	 * ejbCreate first.
	 */
	DedicatedPoolLicenseBrokerImpl impl = null;

	public void allocate(int numberOfLicenses, Integer licenseBrokerId,
			Integer softwareProductId, Integer hostSystemId, boolean forInstall)
			throws LicenseManagementException {
		Connection conn = null;
		try {
			conn = makeConnection();
			impl.allocate(conn, numberOfLicenses, licenseBrokerId,
					softwareProductId, hostSystemId, forInstall);
		} finally {
			// Runs even when allocate throws. closeConnection also receives null if makeConnection
			// itself failed.
			closeConnection(conn);
		}
	}

	public void deallocate(Integer softwareProductId, Integer hostSystemId,
			boolean forUninstall) throws LicenseManagementException {
		Connection conn = null;
		try {
			conn = makeConnection();
			impl.deallocate(conn, softwareProductId, hostSystemId, forUninstall);
		} finally {
			closeConnection(conn);
		}
	}

	/**
	 * @throws javax.ejb.CreateException
	 */
	public void ejbCreate() throws CreateException {
		super.ejbCreate();
		// super.ejbCreate runs first, and the inherited daos it is expected to prepare are handed
		// to the delegate as its DAO factory.
		impl = new DedicatedPoolLicenseBrokerImpl(daos);
	}

	/**
	 * @throws javax.ejb.EJBException
	 */
	public void ejbRemove() throws EJBException {
		super.ejbRemove();
		impl = null;
	}
}
