package com.quasavio.ejb.dcm.interaction;

import com.quasavio.kanaha.datacentermodel.Nic;
import com.quasavio.kanaha.datacentermodel.SoftwareAssociation;
import com.quasavio.kanaha.datacentermodel.SoftwareProduct;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Iterator;

import javax.ejb.EJBException;
import javax.ejb.SessionBean;

import org.apache.log4j.Logger;

/**
 * Each operation resolves the operating system installed on a device and submits a deployment
 * request against that OS component with named parameters.
 */
public class OperatingSystemComponentBean extends IPSystemComponentBean implements SessionBean {
    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Vendor\n0000-000\n(C) Copyright Example Vendor  2003\nAll Rights Reserved";
	// logger
    private static Logger log = Logger.getLogger(OperatingSystemComponentBean.class);

    public Integer addIPAddress(
        int deviceId,
        Integer operatingSystemId,
        Integer nicId,
        int destinationSubnetworkId,
        String networkInterfaceName,
        String ipAddress,
        String defaultGateway,
        boolean isManaged)
        throws EJBException, DcmInteractionException {
            try {

                BaseComponent.DERequestParameters params = new BaseComponent.DERequestParameters(this);
                
                params.put("DeviceID", deviceId);
                
                // get the NIC id and the OS if not specified
                if (nicId == null || operatingSystemId == null) {
                    Connection conn = null;
                    try {
                        conn = makeConnection();

                        // get the NIC
                        if (nicId == null) {
                            // The NIC is resolved before the OS, so a multi-NIC device fails here
                            // even when its OS could be found.
                            nicId = new Integer (getDefaultNicIdForDevice (conn, deviceId));
                        }
                        // get the OS
                        if (operatingSystemId == null) {
                            operatingSystemId = new Integer (getOperatingSystemForDevice (conn, deviceId));
                        }
                    } catch (SQLException e) {
                        // The wrapped SQLException is caught again by the outer catch and goes
                        // through logAndRethrow like any other failure.
                        throw new EJBException (e);
                    } finally {
                        closeConnection(conn);
                    }
                }
                
                params.put("NICID", nicId);
                params.put("DestinationSubnetworkID", destinationSubnetworkId);
                params.put("IPAddress", ipAddress);
                params.put("NetworkInterfaceName", networkInterfaceName);
                params.put("DefaultGateway", defaultGateway);
                params.put("IsManaged", isManaged);

                // operatingSystemId is non-null here, either from the caller or from the lookup
                // above. The request targets the OS component id, while the device id travels only
                // as the DeviceID parameter.
                return createDeploymentRequest(operatingSystemId.intValue(),
                    "1220000000",
                    params);

            } catch (Exception ex) {
                logAndRethrow (ex, log);
                // The compiler requires a return here. Callers see null only if logAndRethrow
                // returns without throwing.
                return null;
            }

    }

	public Integer removeIPAddress(
		int deviceId,
		Integer operatingSystemId,
		int destinationSubnetworkId,
		String ipAddress)
		throws EJBException, DcmInteractionException {
		
		try {

            // Only the OS id is needed, so no NIC lookup or NIC parameter is used for removal.
            if (operatingSystemId == null) {
                Connection conn = null;
                try {
                    conn = makeConnection();

                    // get the OS
                    operatingSystemId = new Integer (getOperatingSystemForDevice (conn, deviceId));

                } catch (SQLException e) {
                    throw new EJBException (e);
                } finally {
                    closeConnection(conn);
                }
            }
            
			BaseComponent.DERequestParameters params = new BaseComponent.DERequestParameters(this);
			
			params.put("DeviceID", deviceId);
			params.put("DestinationSubnetworkID", destinationSubnetworkId);
			params.put("IPAddress", ipAddress);

			return createDeploymentRequest(operatingSystemId.intValue(),
										   "1220000001",
									       params);

		} catch (Exception ex) {
		    logAndRethrow (ex, log);
            return null;
		}
	}
	
	public Integer applyRoutingTable(
			int deviceId,
			Integer operatingSystemId,
			int routingTableId,
			int networkInterfaceId,
			boolean removeExistingRoutes) throws EJBException,
			DcmInteractionException {

		try {

			// A caller-supplied OS id skips the database lookup entirely.
			if (operatingSystemId == null) {
				Connection conn = null;
				try {
					conn = makeConnection();

					// get the OS
					operatingSystemId = new Integer(
							getOperatingSystemForDevice(conn, deviceId));

				} catch (SQLException e) {
					throw new EJBException(e);
				} finally {
					closeConnection(conn);
				}
			}

			BaseComponent.DERequestParameters params = new BaseComponent.DERequestParameters(
					this);

			params.put("DeviceID", deviceId);
			params.put("RoutingTableId", routingTableId);
			params.put("NetworkInterfaceId", networkInterfaceId);
			params.put("RemoveExistingRoutes", removeExistingRoutes);

			return createDeploymentRequest(operatingSystemId.intValue(),
					"1797000005", params);

		} catch (Exception ex) {
			logAndRethrow (ex, log);
            return null;
		}

	}

    /**
     * The OS is always looked up, because no OS id can be passed in.
     */
    public Integer softwareReboot(int deviceId) throws EJBException, DcmInteractionException {
        try {

            // The local may stay unassigned because every path out of the catch throws. It is
            // assigned before use below.
            int operatingSystemId;
            Connection conn = null;
            try {
                conn = makeConnection();
                
                // get the OS
                operatingSystemId = getOperatingSystemForDevice (conn, deviceId);

            } catch (SQLException e) {
                throw new EJBException (e);
            } finally {
                closeConnection(conn);
            }
            
            BaseComponent.DERequestParameters params = new BaseComponent.DERequestParameters(this);
            
            params.put("DeviceID", deviceId);

            return createDeploymentRequest(operatingSystemId,
                "1557000001",
                params);

        } catch (Exception ex) {
            logAndRethrow (ex, log);
            return null;
        }
    }

    public Integer softwareRebootSync(int deviceId) throws EJBException, DcmInteractionException {
        try {

            int operatingSystemId;
            Connection conn = null;
            try {
                conn = makeConnection();
                
                // get the OS
                operatingSystemId = getOperatingSystemForDevice (conn, deviceId);

            } catch (SQLException e) {
                throw new EJBException (e);
            } finally {
                closeConnection(conn);
            }
            
            BaseComponent.DERequestParameters params = new BaseComponent.DERequestParameters(this);
            
            params.put("DeviceID", deviceId);

            return createDeploymentRequest(operatingSystemId,
                "1557000001",
                params);

        } catch (Exception ex) {
            logAndRethrow (ex, log);
            return null;
        }
    }
	
    /**
     * This differs from softwareReboot only in the request code it submits.
     */
    public Integer softwareRebootAsync (int deviceId) throws EJBException, DcmInteractionException {
        try {

            int operatingSystemId;
            Connection conn = null;
            try {
                conn = makeConnection();
                
                // get the OS
                operatingSystemId = getOperatingSystemForDevice (conn, deviceId);

            } catch (SQLException e) {
                throw new EJBException (e);
            } finally {
                closeConnection(conn);
            }
            
            BaseComponent.DERequestParameters params = new BaseComponent.DERequestParameters(this);
            
            params.put("DeviceID", deviceId);

            return createDeploymentRequest(operatingSystemId,
                "11950001",
                params);

        } catch (Exception ex) {
            logAndRethrow (ex, log);
            return null;
        }
    }
    
    /**
     * A NIC is picked only when the device has exactly one. No NICs gives a
     * DcmInteractionException, and several NICs give an IllegalArgumentException, so callers must
     * pass nicId for multi-NIC devices.
     */
    private int getDefaultNicIdForDevice (Connection conn, int deviceId) throws DcmInteractionException, SQLException {
        Collection nics = daos.getNicDao().findBySystemId (conn, deviceId);
        if (nics == null ||
            nics.size() == 0) {
            throw new DcmInteractionException (ErrorCode.ejbNoNicsForDevice, "" + deviceId);
        }

        if (nics.size() > 1) {
            throw new IllegalArgumentException ("The NIC id must be specified if the device has more than one NIC.");
        }
        
        Iterator nicIter = nics.iterator();
        Nic nic = (Nic)nicIter.next();
        return nic.getId();
    }
    
    /**
     * Resolves the device's operating system as the first associated software product with type id
     * 1, in the order the DAO returns them. It throws ejbNoOperatingSystem both when the device
     * has no software associations and when none of them has that type.
     */
    private int getOperatingSystemForDevice (Connection conn, int deviceId) throws DcmInteractionException, SQLException {
        Collection softwares = daos.getSoftwareAssociationDao().findByManagedSystemId (conn, deviceId);
        if (softwares == null ||
            softwares.size() == 0) {
            throw new DcmInteractionException (ErrorCode.ejbNoOperatingSystem, "" + deviceId);
        }
        
        Iterator iterSoftware = softwares.iterator();
        while (iterSoftware.hasNext()) {
            SoftwareAssociation softwareAssoc = (SoftwareAssociation)iterSoftware.next();
            SoftwareProduct software = daos.getSoftwareProductDao().findByProductId (conn, softwareAssoc.getProductId());
            // Products with a null type id are skipped rather than failing the unboxing below.
            Integer softwareTypeId = software.getTypeId();
            if (softwareTypeId != null &&
                software.getTypeId().intValue() == 1) {
                // this is the operating system
                return software.getId();
            }
        }
        
        throw new DcmInteractionException (ErrorCode.ejbNoOperatingSystem, "" + deviceId);
                
    }
}
