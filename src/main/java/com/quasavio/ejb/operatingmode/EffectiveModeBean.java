package com.quasavio.ejb.operatingmode;

import com.quasavio.ejb.resource.ObjectStateException;
import com.quasavio.ejb.util.KanahaSessionBean;
import com.quasavio.kanaha.datacentermodel.OperatingModeType;
import com.quasavio.kanaha.util.exception.ObjectNotFoundException;

import java.sql.Connection;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.SessionBean;

/**
 * <p>
 * Description: Provides methods that implement the EffectiveMode business
 * tasks.
 * </p>
 * 
 */
public class EffectiveModeBean extends KanahaSessionBean implements SessionBean {

  public static final String IBM_COPYRIGHT = "Licensed Materials - Property of ExampleCo\n"
      + "5724-F75\n(C) Copyright ExampleCo  2003\n"
      + "All Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \n"
      + "disclosure restricted by GSA ADP Schedule Contract with ExampleCo.";

  private EffectiveModeImpl impl = null;

  /**
   * Sets or unsets the specified failure mode condition for the specified data center model object.
   * 
   * @param id the id of the DCMObject to modify 
   * @param failureModeCondition determines whether or not there is an active failure mode condition.
   * @throws ObjectNotFoundException if the DCMObject does not exist in the DCM database.
   * @throws ObjectStateException if an internal inconsistency is found in the DCM database.
   */
  public void setFailureMode(int id, boolean failureModeCondition)
    throws ObjectNotFoundException, ObjectStateException {

    // The connection is obtained outside the try block. If makeConnection fails, there is nothing
    // to close and closeConnection is not reached. Otherwise the connection is closed even when
    // impl throws.
    Connection conn = makeConnection();

    try {
      impl.setFailureMode(conn, id, failureModeCondition);
    } finally {
      closeConnection(conn);
    }
  }

  /**
   * Tests for the existence of the specified failure mode condition for the specified data center model object.
   * 
   * @param id the id of the DCMObject to be queried 
   * @return true if the specified failure mode condition exists in the specified data center model object; 
   * otherwise false.
   * @throws ObjectNotFoundException if the DCMObject does not exist in the DCM database.
   * @throws ObjectStateException if an internal inconsistency is found in the DCM database.
   */
  public boolean isInFailureMode(int id)
    throws ObjectNotFoundException, ObjectStateException {

    // This tests the effective mode, not the value returned by getOperatingMode. The constant is
    // on the left of equals, so a null mode yields false instead of an exception.
    return OperatingModeType.FAILURE.equals(getEffectiveMode(id));
  }

  /**
   * Sets or unsets the specified maintenance mode condition for the specified data center model object.
   * 
   * @param id the id of the DCMObject to modify 
   * @param maintenanceModeCondition determines whether or not there is an active maintenance mode condition.
   * @throws ObjectNotFoundException if the DCMObject does not exist in the DCM database.
   * @throws ObjectStateException if an internal inconsistency is found in the DCM database.
   */
  public void setMaintenanceMode(int id, boolean maintenanceModeCondition) 
    throws ObjectNotFoundException, ObjectStateException {

    Connection conn = makeConnection();

    try {
      impl.setMaintenanceMode(conn, id, maintenanceModeCondition);
    } finally {
      closeConnection(conn);
    }
  }

  /**
   * Tests for the existence of the specified maintenance mode condition for the specified data center model object.
   * 
   * @param id the id of the DCMObject to be queried 
   * @return true if the specified maintenance mode condition exists in the specified data center model object; 
   * otherwise false.
   * @throws ObjectNotFoundException if the DCMObject does not exist in the DCM database.
   * @throws ObjectStateException if an internal inconsistency is found in the DCM database.
   */
  public boolean isInMaintenanceMode(int id)
    throws ObjectNotFoundException, ObjectStateException {
    
    // This uses the same effective-mode comparison as isInFailureMode, so a null mode also yields
    // false here.
    return OperatingModeType.MAINTENANCE.equals(getEffectiveMode(id));
  }
  
  /**
   * Sets the specified operating mode for the specified dcm object.
   * 
   * @param id the id of the DCMObject to modify 
   * @param operatingMode the name of the new operating mode
   * @throws InvalidOperatingModeException if the operating mode is not valid. 
   * @throws ObjectNotFoundException if the DCMObject does not exist in the DCM database.
   * @throws ObjectStateException if an internal inconsistency is found in the DCM database.
   */
  public void setOperatingMode(int id, String operatingMode)
    throws ObjectNotFoundException, ObjectStateException, InvalidOperatingModeException {

    Connection conn = makeConnection();

    try {
      impl.setOperatingMode(conn, id, operatingMode);
    } finally {
      closeConnection(conn);
    }
  }

  /**
   * Gets the effective operating mode for the specified dcm object.
   * 
   * @param id the id of the DCMObject to query 
   * @throws ObjectNotFoundException if the DCMObject does not exist in the DCM database.
   */
  public OperatingModeType getEffectiveMode(int id)
    throws ObjectNotFoundException {

    Connection conn = makeConnection();

    try {
      return impl.getEffectiveMode(conn, id);
    } finally {
      closeConnection(conn);
    }
  }

  /**
   * Gets the effective operating mode ID for the specified dcm object.
   * 
   * @param id the id of the DCMObject to query 
   * @throws ObjectNotFoundException if the DCMObject does not exist in the DCM database.
   * @see com.quasavio.kanaha.datacentermodel.OperatingModeType#getId
   */
  public int getEffectiveModeId(int id)
    throws ObjectNotFoundException {

    // Each call opens and closes its own connection through getEffectiveMode. The result must be
    // non-null before getId is called.
    return this.getEffectiveMode(id).getId();
  }

  /**
   * Gets the effective operating mode name for the specified dcm object.
   * 
   * @param id the id of the DCMObject to query 
   * @throws ObjectNotFoundException if the DCMObject does not exist in the DCM database.
   * @see com.quasavio.kanaha.datacentermodel.OperatingModeType#getName
   */
  public String getEffectiveModeName(int id)
    throws ObjectNotFoundException {

    return this.getEffectiveMode(id).getName();
  }

  /**
   * Gets the operating mode for the specified dcm object.
   * 
   * @param id the id of the DCMObject to query 
   * @throws ObjectNotFoundException if the DCMObject does not exist in the DCM database.
   */
  public OperatingModeType getOperatingMode(int id)
    throws ObjectNotFoundException {

    Connection conn = makeConnection();

    try {
      return impl.getOperatingMode(conn, id);
    } finally {
      closeConnection(conn);
    }
  }

  /**
   * Gets the operating mode ID for the specified dcm object.
   * 
   * @param id the id of the DCMObject to query 
   * @throws ObjectNotFoundException if the DCMObject does not exist in the DCM database.
   * @see com.quasavio.kanaha.datacentermodel.OperatingModeType#getId
   */
  public int getOperatingModeId(int id)
    throws ObjectNotFoundException {

    // This relies on getOperatingMode returning a non-null type.
    return this.getOperatingMode(id).getId();
  }

  /**
   * Gets the operating mode name for the specified dcm object.
   * 
   * @param id the id of the DCMObject to query 
   * @throws ObjectNotFoundException if the DCMObject does not exist in the DCM database.
   * @see com.quasavio.kanaha.datacentermodel.OperatingModeType#getName
   */
  public String getOperatingModeName(int id)
    throws ObjectNotFoundException {

    return this.getOperatingMode(id).getName();
  }

  /**
   * Called when the bean is first created.
   * 
   * @throws CreateException if the stateless session bean could not be created.
   */
  public void ejbCreate() throws CreateException {

    // impl is built from the inherited daos after the base class has been created. Every business
    // method calls impl, so it is usable only between ejbCreate and ejbRemove.
    super.ejbCreate();
    impl = new EffectiveModeImpl(daos);
  }

  /**
   * Called when the bean is removed from the container.
   * 
   * @throws EJBException if clean up fails.
   */
  public void ejbRemove() throws EJBException {

    // impl is closed before the base class is removed, which reverses the order used in ejbCreate.
    impl.close();
    impl = null;
    super.ejbRemove();
  }
}
