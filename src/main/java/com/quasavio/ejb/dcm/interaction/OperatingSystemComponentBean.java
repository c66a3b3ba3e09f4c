/*
 * Turns operating-system actions on a device (adding or removing an IP address, applying a routing
 * table, rebooting) into deployment requests. Each public method opens a short-lived connection
 * with makeConnection only to resolve ids the caller left out, and closes it in a finally block.
 * It then packs its arguments into DERequestParameters and passes them, with an operation id, to
 * createDeploymentRequest, keyed on the operating system id. Any exception is routed through
 * logAndRethrow with this class's logger.
 */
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
 * Relies on makeConnection, closeConnection, daos, createDeploymentRequest, logAndRethrow and the
 * parameter-name constants inherited from IPSystemComponentBean.
 */
public class OperatingSystemComponentBean extends IPSystemComponentBean implements SessionBean {
    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Vendor\n0000-000\n(C) Copyright Example Vendor  2003\nAll Rights Reserved";
	// logger
    private static Logger log = Logger.getLogger(OperatingSystemComponentBean.class);

    /**
     * nicId and operatingSystemId may be null; each null one is resolved from the database before
     * the request is built, so a caller that already knows them avoids the extra queries.
     */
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

                DERequestParameters params = new DERequestParameters(this);
                
                params.put(DEVICE_ID_PARAM_NAME, deviceId);
                
                // get the NIC id and the OS if not specified
                if (nicId == null || operatingSystemId == null) {
                    // conn starts as null so the finally block can still run if makeConnection
                    // fails before assigning it.
                    Connection conn = null;
                    try {
                        conn = makeConnection();

                        // get the NIC
                        if (nicId == null) {
                            // Resolution succeeds only when the device has exactly one NIC; a
                            // device with two NICs and a null nicId fails with
                            // IllegalArgumentException before any request is created.
                            nicId = new Integer (getDefaultNicIdForDevice (conn, deviceId));
                        }
                        // get the OS
                        if (operatingSystemId == null) {
                            operatingSystemId = new Integer (getOperatingSystemForDevice (conn, deviceId));
                        }
                    } catch (SQLException e) {
                        // SQL failures are wrapped in EJBException, which the outer catch still
                        // hands to logAndRethrow.
                        throw new EJBException (e);
                    } finally {
                        closeConnection(conn);
                    }
                }
                
                params.put(NIC_ID_PARAM_NAME, nicId);
                params.put(DEST_SUBNET_ID_PARAM_NAME, destinationSubnetworkId);
                params.put(IP_ADDRESS_PARAM_NAME, ipAddress);
                params.put(NET_ITF_NAME_PARAM_NAME, networkInterfaceName);
                params.put(GATEWAY_PARAM_NAME, defaultGateway);
                params.put(IS_MANAGED_PARAM_NAME, isManaged);

                // operatingSystemId is non-null here: it was either passed in or resolved above,
                // and the lookup throws instead of returning nothing.
                return createDeploymentRequest(operatingSystemId.intValue(),
                    ADD_IP_ADDRESS_LDO_ID,
                    params);

            } catch (Exception ex) {
                logAndRethrow (ex, log);
                // Reached only if logAndRethrow returns normally; it also satisfies the compiler's
                // need for a return value.
                return null;
            }

    }

	/**
	 * Unlike addIPAddress, takes no NIC, so only the operating system id is resolved when null.
	 */
	public Integer removeIPAddress(
		int deviceId,
		Integer operatingSystemId,
		int destinationSubnetworkId,
		String ipAddress)
		throws EJBException, DcmInteractionException {
		
		try {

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
            
			DERequestParameters params = new DERequestParameters(this);
			
			params.put(DEVICE_ID_PARAM_NAME, deviceId);
			params.put(DEST_SUBNET_ID_PARAM_NAME, destinationSubnetworkId);
			params.put(IP_ADDRESS_PARAM_NAME, ipAddress);

			return createDeploymentRequest(operatingSystemId.intValue(),
										   REMOVE_IP_ADDRESS_LDO_ID,
									       params);

		} catch (Exception ex) {
		    logAndRethrow (ex, log);
            return null;
		}
	}
	
	/**
	 * networkInterfaceId is a required int and is passed through unchanged; only operatingSystemId
	 * is looked up when null.
	 */
	public Integer applyRoutingTable(
			int deviceId,
			Integer operatingSystemId,
			int routingTableId,
			int networkInterfaceId,
			boolean removeExistingRoutes) throws EJBException,
			DcmInteractionException {

		try {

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

			DERequestParameters params = new DERequestParameters(
					this);

			params.put(DEVICE_ID_PARAM_NAME, deviceId);
			params.put(ROUTING_TABLE_ID_PARAM_NAME, routingTableId);
			params.put(NET_ITF_ID_PARAM_NAME, networkInterfaceId);
			params.put(REMOVE_EXISTING_PARAM_NAME, removeExistingRoutes);

			return createDeploymentRequest(operatingSystemId.intValue(),
					APPLY_ROUTING_TABLE_LDO_ID, params);

		} catch (Exception ex) {
			logAndRethrow (ex, log);
            return null;
		}

	}

    /**
     * Always looks up the operating system, with no caller override, and submits
     * SOFTWARE_REBOOT_SYNC_LDO_ID, the same operation id softwareRebootSync uses, so the two build
     * identical requests.
     */
    public Integer softwareReboot(int deviceId) throws EJBException, DcmInteractionException {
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
            
            DERequestParameters params = new DERequestParameters(this);
            
            params.put(DEVICE_ID_PARAM_NAME, deviceId);

            return createDeploymentRequest(operatingSystemId,
                DeviceComponentBean.SOFTWARE_REBOOT_SYNC_LDO_ID,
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
            
            DERequestParameters params = new DERequestParameters(this);
            
            params.put(DEVICE_ID_PARAM_NAME, deviceId);

            return createDeploymentRequest(operatingSystemId,
                DeviceComponentBean.SOFTWARE_REBOOT_SYNC_LDO_ID,
                params);

        } catch (Exception ex) {
            logAndRethrow (ex, log);
            return null;
        }
    }
	
    /**
     * Differs from softwareRebootSync only in the operation id passed to createDeploymentRequest.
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
            
            DERequestParameters params = new DERequestParameters(this);
            
            params.put(DEVICE_ID_PARAM_NAME, deviceId);

            return createDeploymentRequest(operatingSystemId,
                DeviceComponentBean.SOFTWARE_REBOOT_ASYNC_LDO_ID,
                params);

        } catch (Exception ex) {
            logAndRethrow (ex, log);
            return null;
        }
    }
    
    /**
     * Returns the id of the device's only NIC. An empty or null result throws
     * DcmInteractionException with the device id as text, and more than one NIC throws
     * IllegalArgumentException, so the caller must then name the NIC explicitly.
     */
    private int getDefaultNicIdForDevice (Connection conn, int deviceId) throws DcmInteractionException, SQLException {
        Collection nics = daos.getNicDao().findBySystemId (conn, deviceId);
        if (nics == null ||
            nics.size() == 0) {
            throw new DcmInteractionException (ErrorCode.ejbNoNicsForDevice, "" + deviceId);
        }

        // Checked after the empty case, so at this point the collection holds at least one NIC and
        // next() below cannot run past the end.
        if (nics.size() > 1) {
            throw new IllegalArgumentException ("The NIC id must be specified if the device has more than one NIC.");
        }
        
        Iterator nicIter = nics.iterator();
        Nic nic = (Nic)nicIter.next();
        return nic.getId();
    }
    
    /**
     * Walks the device's software associations in the order the dao returns them and returns the
     * id of the first associated product whose type id equals 1. It throws DcmInteractionException
     * both when there are no associations and when none matches.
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
            // Issues one product query per association and stops at the first match, so later
            // associations are never fetched.
            SoftwareProduct software = daos.getSoftwareProductDao().findByProductId (conn, softwareAssoc.getProductId());
            Integer softwareTypeId = software.getTypeId();
            // The null check keeps intValue() from being called on a product with no type id; such
            // products are skipped.
            if (softwareTypeId != null &&
                software.getTypeId().intValue() == 1) {
                // this is the operating system
                return software.getId();
            }
        }
        
        // Reached when associations exist but none has type id 1; it reports the same error code
        // as the empty case.
        throw new DcmInteractionException (ErrorCode.ejbNoOperatingSystem, "" + deviceId);
                
    }
}
