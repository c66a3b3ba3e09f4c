package com.quasavio.ejb.licensemanagement;

/**
 * Interface for all session beans that implement brokering of software licenses.
 */
public interface LicenseBrokerInterface {

  static final String IBM_COPYRIGHT = "Licensed Materials - Property of ExampleCo\n"
      + "5724-F75\n(C) Copyright ExampleCo  2003\n"
      + "All Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \n"
      + "disclosure restricted by GSA ADP Schedule Contract with ExampleCo.";

  /**
   * LicenseAllocationImpl calls brokers by this name rather than through the interface type. If
   * the method is renamed, this constant must change too, or the call will not be found.
   */
  public final static String ALLOCATE_METHOD_NAME = "allocate";
  public final static String DEALLOCATE_METHOD_NAME = "deallocate";
  
  /**
   * Gets the specified number of licenses for use by the specified software
   * product on the target.
   * 
   * @param numberOfLicensesToAllocate number of licenses to allocate.
   * @param licenseBrokerId ID of broker that is requesting the licenses.
   * @param softwareProductId ID of the software product.
   * @param hostSystemId ID of the host system.
   * @param forInstall true if the allocation is for an install operation; otherwise false.
   * @throws LicenseManagementException if the allocation cannot be made.
   */
  public void allocate(int numberOfLicensesToAllocate, Integer licenseBrokerId,
      Integer softwareProductId, Integer hostSystemId, boolean forInstall)
      throws LicenseManagementException;

  /**
   * Frees the licenses associated with the specified software product on the
   * specified target system.
   * 
   * @param softwareProductId ID of the software product.
   * @param hostSystemId ID of the host system.
   * @param forUninstall true if the deallocation is for an uninstall operation; otherwise false.
   * @throws LicenseManagementException if the license(s) cannot be deallocated.
   */
  public void deallocate(Integer softwareProductId, Integer hostSystemId, boolean forUninstall)
  throws LicenseManagementException;
}
