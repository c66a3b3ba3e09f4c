/*
 * Allocates and releases software licenses from a license pool using DAOs on a JDBC connection
 * that the caller supplies. A subclass implements allocate by choosing the pool and then calling
 * allocateFromPool. That method checks the pool's install/start flag and its date window, reserves
 * enough unused keys when the pool is limited, and then inserts one allocation row plus one
 * key-allocation row per reserved key. deallocate undoes this: it finds the product's open
 * allocation on the system, clears in_use on each of its keys and stamps the end time. Both
 * methods read the shared daoFactory field, so it must be set before either is called. Every
 * SQLException is rethrown as a LicenseManagementException with the ejbRemoteException code.
 */
package com.quasavio.ejb.licensemanagement;

import com.quasavio.kanaha.datacentermodel.DcmObject;
import com.quasavio.kanaha.datacentermodel.LicenseAllocation;
import com.quasavio.kanaha.datacentermodel.LicenseKey;
import com.quasavio.kanaha.datacentermodel.LicenseKeyAllocation;
import com.quasavio.kanaha.datacentermodel.LicensePool;
import com.quasavio.kanaha.datacentermodel.dao.DAOFactory;
import com.quasavio.kanaha.datacentermodel.dao.LicenseAllocationDAO;
import com.quasavio.kanaha.datacentermodel.dao.LicenseKeyAllocationDAO;
import com.quasavio.kanaha.datacentermodel.dao.LicenseKeyDAO;
import com.quasavio.kanaha.datacentermodel.dao.LicensePoolDAO;
import com.quasavio.kanaha.datacentermodel.util.SqlStatementTemplate;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public abstract class DedicatedPoolLicenseBrokerAbstractImpl {

	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n"
			+ "5724-F75\n" + "(C) Copyright IBM Corp.  2003\n"
			+ "All Rights Reserved\n" + "US Government Users Restricted Rights -"
			+ "Use, duplication or \n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	/**
	 * Every DAO used here comes from this field, which this class leaves null.
	 * DedicatedPoolLicenseBrokerImpl assigns it in its constructor.
	 */
	protected DAOFactory daoFactory = null;

	public DedicatedPoolLicenseBrokerAbstractImpl() {
		super();
	}

	/**
	 * The shown subclass looks up the broker's pool and passes that pool id to allocateFromPool.
	 */
	public abstract void allocate(Connection conn, int numberOfLicenses,
			Integer licenseBrokerId, Integer softwareProductId,
			Integer hostSystemId, boolean forInstall)
			throws LicenseManagementException;

	public void deallocate(Connection conn, Integer softwareProductId,
			Integer hostSystemId, boolean forUninstall)
			throws LicenseManagementException {
		try {
			// Looks up the allocation whose end time is still null, so only an open allocation can
			// be released. If there is none, the method returns without doing anything.
			LicenseAllocation licenseAllocation = daoFactory
					.getLicenseAllocationDao()
					.findByProductIdAndManagedSystemIdAndNullEndDateTime(conn,
							hostSystemId, softwareProductId);
			if (licenseAllocation != null) {
				LicensePool pool = daoFactory.getLicensePoolDao().findByPoolId(
						conn, licenseAllocation.getLicensePoolId());
				if (pool == null)
					return;
				// Because && binds tighter than ||, the allocation is released when an uninstall
				// meets a licenseAtInstall pool, or when a non-uninstall call meets a
				// licenseAtStart pool. Example: forUninstall=true on a pool with
				// licenseAtInstall=false and licenseAtStart=true evaluates to false, and the
				// allocation stays open.
				if (forUninstall && pool.isLicenseAtInstall() || !forUninstall
						&& pool.isLicenseAtStart()) {
					// check licenseAtInstall, if the deallocate method is
					// called within uninstall op
					// Mark each license_key in the allocation as not in use.
					// This is attempted since this deallocate method may be
					// called within uninstall op.
					Collection licenseKeyAllocations = daoFactory
							.getLicenseKeyAllocationDao()
							.findByLicenseAllocationId(
									conn,
									licenseAllocation.getLicenseAllocationId());
					Iterator iter = licenseKeyAllocations.iterator();
					while (iter.hasNext()) {
						LicenseKeyAllocation lka = (LicenseKeyAllocation) iter
								.next();
						LicenseKey licenseKey = daoFactory.getLicenseKeyDao()
								.findByKeyId(conn, true,
										lka.getLicenseKeyId());
						// Only keys still marked in use are written back, so keys that are already
						// free cause no update.
						if (licenseKey.isInUse()) {
							licenseKey.setInUse(false);
							daoFactory.getLicenseKeyDao().update(conn,
									licenseKey);
						}
					}
					// Set the end date time to now
					licenseAllocation.setEndDateTime(new Timestamp(System
							.currentTimeMillis()));
					// Persisting the end time closes the allocation, so the null-end-date lookup
					// no longer finds it and a repeated deallocate does nothing.
					daoFactory.getLicenseAllocationDao().update(conn,
							licenseAllocation);
				}
			}
		} catch (SQLException ex) {
			throw new LicenseManagementException(ErrorCode.ejbRemoteException,
					ex);
		}
	}

	/**
	 * @param conn
	 * @param numberOfLicenses
	 * @param licensePoolId
	 * @throws LicenseManagementException
	 */
	protected void allocateFromPool(Connection conn, int numberOfLicenses,
			Integer licensePoolId, Integer licenseBrokerId,
			Integer softwareProductId, Integer hostSystemId, boolean forInstall)
			throws LicenseManagementException {
		// A zero or negative count returns before any database access. A null pool id or a missing
		// pool also returns silently, further down.
		if (numberOfLicenses <= 0)
			return;

		// check pool
		LicensePoolDAO licensePoolDao = daoFactory.getLicensePoolDao();
		try {
			if (licensePoolId == null)
				return;
			LicensePool licensePool = licensePoolDao.findByPoolId(conn,
					licensePoolId);
			if (licensePool == null)
				return;
			// Uses the same mode test as deallocate. If the pool does not license in this mode
			// (install or start), nothing is allocated and no error is raised.
			if (forInstall && licensePool.isLicenseAtInstall() || !forInstall
					&& licensePool.isLicenseAtStart()) {
				// check valid date
				Timestamp now = new Timestamp(System.currentTimeMillis());
				// A null from or to date leaves that side of the window open. A time exactly equal
				// to either bound is accepted. Example: with toDate set to yesterday, now.after is
				// true, so ejbExpiredLicense is thrown with the pool id.
				if (licensePool.getFromDate() != null
						&& now.before(licensePool.getFromDate()) || licensePool
						.getToDate() != null
						&& now.after(licensePool.getToDate())) {
					String[] params = { licensePoolId.toString() };
					throw new LicenseManagementException(
							ErrorCode.ejbExpiredLicense, params);
				}
				// check whether enough licenses
				LicenseKeyDAO licenseKeyDao = daoFactory.getLicenseKeyDao();
				Collection availableLicenseKeys = new ArrayList(
						numberOfLicenses);
				// An unlimited pool skips key reservation entirely and gets only the allocation
				// row, with no key-allocation rows.
				if (!licensePool.isUnlimited()) {
					// get the ids of all unused license keys of the pool
					Collection allkeys = (new SqlStatementTemplate(conn) {
						protected String getSql() {
							return " SELECT lk.license_key_id FROM    license_key lk WHERE    lk.license_pool_id = ?    AND lk.in_use = ?";
						}

						protected void bindParams(PreparedStatement stmt)
								throws SQLException {
							SqlStatementTemplate.setInteger(stmt, 1,
									licensePoolId);
							SqlStatementTemplate.setBoolean(stmt, 2, false);
						}

						protected Object getValueObject(ResultSet rset)
								throws SQLException {
							return new Integer(rset.getInt(1));
						}
					}).select(true);
					Iterator iter = allkeys.iterator();
					// Stops loading keys as soon as enough are gathered. Example: with 3 requested
					// and 5 free ids, only the first 3 in query order are fetched.
					while (iter.hasNext()
							&& availableLicenseKeys.size() < numberOfLicenses) {
						Integer keyId = (Integer) iter.next();
						LicenseKey lk = licenseKeyDao.findByKeyId(conn, keyId
								.intValue());
						availableLicenseKeys.add(lk);
					}
					// Shortfalls are detected before any row is written. Example: with 3 requested
					// and 2 free keys, ejbOutOfSoftwareLicenses is thrown with "3" and the pool
					// id, and nothing is inserted.
					if (availableLicenseKeys.size() < numberOfLicenses) {
						String[] params = {
								Integer.toString(numberOfLicenses),
								licensePoolId.toString() };
						throw new LicenseManagementException(
								ErrorCode.ejbOutOfSoftwareLicenses, params);
					}
				}
				// create license allocation
				LicenseAllocationDAO licenseAllocationDao = daoFactory
						.getLicenseAllocationDao();
				// The allocation's start time is now, and it records the broker that granted it
				// plus the product and system it is for.
				LicenseAllocation licenseAllocation = new LicenseAllocation(
						licensePoolId, new Timestamp(System
								.currentTimeMillis()), licenseBrokerId);
				licenseAllocation.setProductId(softwareProductId);
				licenseAllocation.setManagedSystemId(hostSystemId);
				// The id returned by insert is the link that every key-allocation row below
				// stores.
				int licenseAllocationId = licenseAllocationDao.insert(conn,
						licenseAllocation);
				if (!licensePool.isUnlimited()) {
					// for each license key:
					// 1. set in_use to true
					// 2. create license key allocation
					LicenseKeyAllocationDAO licenseKeyAllocationDao = daoFactory
							.getLicenseKeyAllocationDao();
					for (Iterator iterator = availableLicenseKeys.iterator(); iterator
							.hasNext();) {
						LicenseKey licenseKey = (LicenseKey) iterator.next();
						// Marking the key in use keeps the unused-key query from handing the same
						// key to another allocation.
						licenseKey.setInUse(true);
						licenseKeyDao.update(conn, licenseKey);
						LicenseKeyAllocation licenseKeyAllocation = new LicenseKeyAllocation();
						licenseKeyAllocation
								.setLicenseAllocationId(licenseAllocationId);
						// The key's id is read through the DcmObject type.
						licenseKeyAllocation.setLicenseKeyId(((DcmObject) licenseKey).getId());
						licenseKeyAllocationDao.insert(conn,
								licenseKeyAllocation);
					}
				}
			}
		} catch (SQLException e) {
			throw new LicenseManagementException(ErrorCode.ejbRemoteException,
					e);
		}
	}
}
