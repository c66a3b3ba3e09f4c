/*
 * Dedicated-pool license broker: it resolves the broker record to its single license pool and
 * passes the rest of the allocation work to the inherited allocateFromPool. The DAO factory given
 * to the constructor becomes the inherited daoFactory that every inherited method uses.
 */
package com.quasavio.ejb.licensemanagement;

import com.quasavio.kanaha.datacentermodel.LicenseBroker;
import com.quasavio.kanaha.datacentermodel.dao.DAOFactory;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;

public class DedicatedPoolLicenseBrokerImpl extends
		DedicatedPoolLicenseBrokerAbstractImpl {

	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n"
			+ "5724-F75\n" + "(C) Copyright IBM Corp.  2003\n"
			+ "All Rights Reserved\n" + "US Government Users Restricted Rights -"
			+ "Use, duplication or \n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	/**
	 * Constructor for DedicatedPoolLicenseBrokerImpl.
	 */
	protected DedicatedPoolLicenseBrokerImpl(DAOFactory daos) {
		super();
		// Fills the inherited field that both deallocate and allocateFromPool dereference.
		daoFactory = daos;
	}

	public void allocate(Connection conn, int numberOfLicenses,
			Integer licenseBrokerId, Integer softwareProductId,
			Integer hostSystemId, boolean forInstall)
			throws LicenseManagementException {
		// Only zero is short-circuited here. A negative count passes through and is rejected by
		// the <=0 check in allocateFromPool.
		if (numberOfLicenses == 0)
			return;
		try {
			// get the broker and its pool
			LicenseBroker licenseBroker = daoFactory.getLicenseBrokerDao()
					.findByBrokerId(conn, licenseBrokerId);
			// A missing broker is an error with dcmObjectNotFound and the id in the message. A
			// missing or null pool, by contrast, makes allocateFromPool return silently.
			if (licenseBroker == null)
				throw new LicenseManagementException(
						ErrorCode.dcmObjectNotFound,
						"cannot find LicenseBroker for id: "
								+ licenseBrokerId);
			Integer licensePoolId = licenseBroker.getLicensePoolId();
			// find licenses from pool
			allocateFromPool(conn, numberOfLicenses, licensePoolId, licenseBrokerId,
						softwareProductId, hostSystemId, forInstall);
		} catch (SQLException e) {
			// SQL failures from the broker lookup get the same ejbRemoteException wrapping used by
			// the inherited methods.
			throw new LicenseManagementException(ErrorCode.ejbRemoteException,
					e);
		}
	}
}
