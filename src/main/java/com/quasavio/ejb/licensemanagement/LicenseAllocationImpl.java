package com.quasavio.ejb.licensemanagement;

import com.quasavio.kanaha.datacentermodel.DcmObjectSoftwareStack;
import com.quasavio.kanaha.datacentermodel.LicenseAllocation;
import com.quasavio.kanaha.datacentermodel.LicenseBroker;
import com.quasavio.kanaha.datacentermodel.ManagedSystem;
import com.quasavio.kanaha.datacentermodel.SoftwareProduct;
import com.quasavio.kanaha.datacentermodel.SoftwareStack;
import com.quasavio.kanaha.datacentermodel.SoftwareStackEntry;
import com.quasavio.kanaha.datacentermodel.dao.DAOFactory;
import com.quasavio.kanaha.util.Evaluator;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.exception.KanahaSystemException;

import java.lang.reflect.InvocationTargetException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Iterator;

import javax.ejb.EJBException;
import javax.ejb.SessionContext;

import org.apache.log4j.Logger;

/**
 * Provides methods for allocating licenses.
 */
public class LicenseAllocationImpl {

  public static final String IBM_COPYRIGHT = "Licensed Materials - Property of ExampleCo\n"
      + "5724-F75\n(C) Copyright ExampleCo  2003\n" + "All Rights Reserved\n"
      + "US Government Users Restricted Rights -Use, duplication or \n"
      + "disclosure restricted by GSA ADP Schedule Contract with ExampleCo.";

  // Now define my standard log category
  private static Logger log = Logger.getLogger(LicenseAllocationImpl.class);

  private DAOFactory daoFactory = null;
  private SessionContext sessionContext = null;

  /**
   * Creates a new license allocation Bean.
   * 
   * @param daos provider of database access to Data Center Model
   * @param sessionContext the session's context.
   */
  public LicenseAllocationImpl(DAOFactory daos, SessionContext sessionContext) {

    this.daoFactory = daos;
    this.sessionContext = sessionContext;
  }

  /**
   * Takes the specified number of licenses to use with the specified software
   * product on the specified host system.
   * 
   * @param conn a connection to the data store.
   * @param numberOfLicensesToAllocate number of licenses to allocate.
   * @param licenseBrokerId ID of broker to use to allocate the licenses.
   * @param softwareProductId ID of software product.
   * @param hostSystemId ID of managed system hosting the software
   * @param forInstall true if this is allocation for a deploy operation;
   *          otherwise false.
   * @throws LicenseManagementException if allocation attempt fails for any
   *           reason
   */
  public void allocate(Connection conn, int numberOfLicensesToAllocate,
      Integer licenseBrokerId, Integer softwareProductId, Integer hostSystemId,
      boolean forInstall) throws LicenseManagementException {

    // A zero count or any missing ID is a silent no-op rather than an error. A negative count is
    // not caught here and is passed on to the broker.
    if (numberOfLicensesToAllocate == 0 || licenseBrokerId == null
        || softwareProductId == null || hostSystemId == null) {
      return;
    }

    try {
      // Only one license allocation - do nothing if it already exists.
      LicenseAllocation licenseAllocation = daoFactory
          .getLicenseAllocationDao().findByProductIdAndManagedSystemIdAndNullEndDateTime(
              conn, hostSystemId, softwareProductId);
      // At most one open allocation (one with no end date/time) is kept per product and host. If
      // one already exists, the call returns before any broker is contacted, so repeating the call
      // never allocates twice.
      if (licenseAllocation != null) {
        return;
      }

      // find license broker
      LicenseBroker licenseBroker = (LicenseBroker) daoFactory
          .getLicenseBrokerDao().findByBrokerId(conn, licenseBrokerId);
      if (licenseBroker == null) {
        throw new LicenseManagementException(ErrorCode.dcmObjectNotFound,
            "cannot find LicenseBroker for id: " + licenseBrokerId);
      }

      // find software product
      SoftwareProduct sp = daoFactory.getSoftwareProductDao().findByProductId(
          conn, softwareProductId);
      if (sp == null) {
        throw new LicenseManagementException(ErrorCode.dcmObjectNotFound,
            "cannot find Software Product for id: " + softwareProductId);
      }

      // find host system
      ManagedSystem host = (ManagedSystem) daoFactory.getManagedSystemDao()
          .findByPrimaryKey(conn, hostSystemId);
      if (host == null) {
        throw new LicenseManagementException(ErrorCode.dcmObjectNotFound,
            "cannot find Host System for id: " + hostSystemId);
      }

      // find broker's EJB proxy
      String ejbLicenseBrokerProxyName = licenseBroker.getJndiName();
      // The broker record's JNDI name is used as a Java class name. That class is loaded and built
      // with its no-argument constructor. A missing or unloadable class ends up in logAndRethrow
      // and leaves as an EJBException.
      Object methodReceiver = Class.forName(ejbLicenseBrokerProxyName)
          .newInstance();
      // The element order must match the parameters of LicenseBrokerInterface.allocate (count,
      // broker, product, host, forInstall), because the method is found by name.
      Object[] args = new Object[] { new Integer(numberOfLicensesToAllocate),
          licenseBrokerId, softwareProductId, hostSystemId,
          new Boolean(forInstall) };

      // A LicenseManagementException thrown by the broker through this call is unwrapped in
      // logAndRethrow, so callers see the broker's own error.
      Evaluator.eval(methodReceiver, LicenseBrokerInterface.ALLOCATE_METHOD_NAME,
          args, null);

    } catch (Exception ex) {
      logAndRethrow(ex, log);
    }
  }

  /**
   * Takes one license to use with the specified software product on the
   * specified host system. This method should be used only when a software
   * product is added or removed from a host where the product does not "own"
   * the components.
   * 
   * @param conn a connection to the data store.
   * @param softwareProductId ID of software product.
   * @param hostSystemId ID of managed system hosting the software
   * @param forInstall true if this is allocation for a deploy operation;
   *          otherwise false.
   * @throws LicenseManagementException if allocation attempt fails for any
   *           reason
   */
  public void allocate(Connection conn, Integer softwareProductId,
      Integer hostSystemId, boolean forInstall)
      throws LicenseManagementException {
    try {
      if (softwareProductId == null || hostSystemId == null) {
        return;
      }

      // Only one license allocation - do nothing if it already exists.
      LicenseAllocation licenseAllocation = daoFactory
          .getLicenseAllocationDao().findByProductIdAndManagedSystemIdAndNullEndDateTime(
              conn, hostSystemId, softwareProductId);
      if (licenseAllocation != null) {
        return;
      }

      // find host system
      ManagedSystem host = (ManagedSystem) daoFactory.getManagedSystemDao()
          .findByPrimaryKey(conn, hostSystemId);
      if (host == null) {
        throw new LicenseManagementException(ErrorCode.dcmObjectNotFound,
            "cannot find Host System for id: " + hostSystemId);
      }

      // From here on, a host with no stack, a stack without this product, or an entry with no
      // broker all return quietly. Only a missing host or broker record is an error.
      DcmObjectSoftwareStack stackOnHost = daoFactory
          .getDcmObjectSoftwareStackDao().findByDcmObjectId(conn, hostSystemId);
      if (stackOnHost == null) {
        return;
      }

      SoftwareStack softwareStack = daoFactory.getSoftwareStackDao()
          .findByStackId(conn, stackOnHost.getStackId());
      if (softwareStack == null) {
        return;
      }

      SoftwareStackEntry stackEntry = findStackEntryForSoftwareProduct(conn,
          softwareStack.getStackId(), softwareProductId.intValue());

      if (stackEntry == null) {
        return;
      }

      // The broker comes from the stack entry, not from the caller. An entry with no broker means
      // the product is not license-managed.
      if (stackEntry.getBrokerId() == null) {
        return;
      }

      // find license broker
      LicenseBroker licenseBroker = (LicenseBroker) daoFactory
          .getLicenseBrokerDao().findByBrokerId(conn, stackEntry.getBrokerId());
      if (licenseBroker == null) {
        throw new LicenseManagementException(ErrorCode.dcmObjectNotFound,
            "cannot find LicenseBroker for id: " + stackEntry.getBrokerId());
      }

      // find broker's EJB proxy
      String ejbLicenseBrokerProxyName = licenseBroker.getJndiName();
      Object methodReceiver = Class.forName(ejbLicenseBrokerProxyName)
          .newInstance();
      // Exactly one license is requested. The broker ID comes from the broker record just loaded,
      // so it matches the entry.
      Object[] args = new Object[] { new Integer(1),
          new Integer(licenseBroker.getBrokerId()), softwareProductId,
          hostSystemId, new Boolean(forInstall) };
      Evaluator.eval(methodReceiver, LicenseBrokerInterface.ALLOCATE_METHOD_NAME,
          args, null);

    } catch (Exception ex) {
      logAndRethrow(ex, log);
    }
  }

  /**
   * Frees the component licenses associated with the specified software product
   * on the specified target.
   * 
   * @param conn a connection to the data store.
   * @param softwareProductId ID of software product.
   * @param hostSystemId ID of managed system hosting the software
   * @param forUninstall true if this is deallocation for an uninstall operation;
   *          otherwise false.
   * @throws LicenseManagementException if deallocation attempt fails for any
   *           reason
   */
  public void deallocate(Connection conn, Integer softwareProductId,
      Integer hostSystemId, boolean forUninstall) throws LicenseManagementException {
    LicenseAllocation licenseAllocation = null;
    LicenseBroker licenseBroker = null;

    try {
      if (softwareProductId == null || hostSystemId == null) {
        return;
      }

      licenseAllocation = (LicenseAllocation) daoFactory
          .getLicenseAllocationDao().findByProductIdAndManagedSystemIdAndNullEndDateTime(
              conn, hostSystemId, softwareProductId);
      // Nothing is open to free, so a repeated deallocate is a no-op.
      if (licenseAllocation == null) {
        return;
      }

      // find host system
      ManagedSystem host = (ManagedSystem) daoFactory.getManagedSystemDao()
          .findByPrimaryKey(conn, hostSystemId);
      if (host == null) {
        throw new LicenseManagementException(ErrorCode.dcmObjectNotFound,
            "cannot find Host System for id: " + hostSystemId);
      }

      // find software product
      SoftwareProduct sp = daoFactory.getSoftwareProductDao().findByProductId(
          conn, softwareProductId);
      if (sp == null) {
        throw new LicenseManagementException(ErrorCode.dcmObjectNotFound,
            "cannot find Software Product for id: " + softwareProductId);
      }

      // find license broker
      licenseBroker = (LicenseBroker) daoFactory.getLicenseBrokerDao().findByBrokerId(
          conn, licenseAllocation.getBrokerId());
      if (licenseBroker == null) {
        throw new LicenseManagementException(ErrorCode.dcmObjectNotFound,
            "cannot find LicenseBroker for id: " + licenseAllocation.getBrokerId());
      }

      // find broker's EJB proxy
      String ejbLicenseBrokerProxyName = licenseBroker.getJndiName();
      Object methodReceiver = Class.forName(ejbLicenseBrokerProxyName)
          .newInstance();
      // The argument order must match LicenseBrokerInterface.deallocate (product, host,
      // forUninstall).
      Object[] args = new Object[] { softwareProductId, hostSystemId, new Boolean(forUninstall) };
      Evaluator.eval(methodReceiver, LicenseBrokerInterface.DEALLOCATE_METHOD_NAME, args,
          null);

    } catch (Exception ex) {
      logAndRethrow(ex, log);
    }
  }

  /**
   * This is a depth-first search. Entries are checked in the order the DAO returns them, and an
   * entry with a child stack is searched before the entries after it, so the first match wins. For
   * example, with entries [child stack 7, product 12] and product 12 also in stack 7, the entry
   * from stack 7 is returned. Returns null if no entry at any depth matches.
   */
  private SoftwareStackEntry findStackEntryForSoftwareProduct(Connection conn,
      int stackId, int softwareProductId) throws SQLException {

    Collection stackEntries = null;
    SoftwareStackEntry stackEntry = null;
    Integer childStackId = null;

    stackEntries = daoFactory.getSoftwareStackEntryDao().findByParentStackId(
        conn, stackId);
    Iterator iterStackEntry = stackEntries.iterator();

    while (iterStackEntry.hasNext()) {
      stackEntry = (SoftwareStackEntry) iterStackEntry.next();

      childStackId = stackEntry.getChildStackId();

      if (childStackId == null) {
        // Only leaf entries (no child stack) are compared by product ID.
        if (stackEntry.getProductId().intValue() == softwareProductId) {
          return stackEntry;
        }
      } else {
        // search the nested stack
        SoftwareStackEntry childEntry = findStackEntryForSoftwareProduct(conn,
            childStackId.intValue(), softwareProductId);
        if (childEntry != null) {
          return childEntry;
        }
      }
    }
    return null;
  }

  /**
   * Logs an exception and rethrows it in a form suitable for rethrowing to the client.
   * 
   * @param ex the exception to log and rethrow.
   * @param log the Category under which this should be logged.
   */
  protected void logAndRethrow(Exception ex, Logger log)
      throws LicenseManagementException {
    // Log all of the following exceptions,
    // as LicenseManagementExceptions,
    // as KanahaSystemExceptions or
    // as EJBExceptions...

    // First check for a LicenseManagementException
    if (ex instanceof LicenseManagementException) {
      LicenseManagementException kEx = (LicenseManagementException) ex;
      log.error(kEx.getLogString());
      throw kEx;
    }
    // Second check for an InvocationTargetException
    // which may have a LicenseManagementException held underneath.
    else if (ex instanceof InvocationTargetException) {
      InvocationTargetException invocationTargetException = (InvocationTargetException) ex;
      Throwable targetException = invocationTargetException.getTargetException();
      // When a LicenseManagementException is raised inside a method invoked by reflection, it
      // arrives wrapped in InvocationTargetException. It is unwrapped here so it propagates as the
      // declared type.
      if (targetException != null) {
        if (targetException instanceof LicenseManagementException) {
          log.error(invocationTargetException.getMessage(),
              invocationTargetException);
          LicenseManagementException kEx = (LicenseManagementException) targetException;
          log.error(kEx.getLogString());
          throw kEx;
        } else {
          log.error(targetException.getMessage(), invocationTargetException);
          // The wrapped cause becomes the message, but the full wrapper is kept as the cause for
          // the log trace.
          throw new EJBException(targetException.getMessage(),
              invocationTargetException);
        }
      } else {
        // no targetException, just log and throw what we have...
        log.error(invocationTargetException.getMessage(),
            invocationTargetException);
        throw new EJBException(invocationTargetException.getMessage(),
            invocationTargetException);
      }
    }
    // Third check for a runtime KanahaSystem exception
    else if (ex instanceof KanahaSystemException) {
      KanahaSystemException kEx = (KanahaSystemException) ex;
      log.error(kEx.getLogString());
      throw kEx;
    }
    // Fourth check for an EJB runtime exception
    else if (ex instanceof EJBException) {
      log.error(ex.getMessage(), ex);
      throw (EJBException) ex;
    }
    // Finally let's just wrap it in an EJBException...
    else {
      // Checked exceptions such as ClassNotFoundException, InstantiationException and SQLException
      // end here, wrapped in EJBException.
      log.error(ex.getMessage(), ex);
      throw new EJBException(ex.getMessage(), ex);
    }
  }

}
