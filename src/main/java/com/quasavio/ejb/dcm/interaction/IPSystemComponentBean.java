/*
 * Records IP address and routing changes for a device, either by queuing a deployment request or
 * by handing the call to the operating-system component proxy. The methods addIPAddress,
 * removeIPAddress and applyRoutingTable each ask WorkflowResolver whether a workflow exists for
 * the device and the matching LDO id. If one does, the method packs its arguments into
 * DERequestParameters under the shared name constants and returns the id from
 * createDeploymentRequest. The matching post methods take such a request id, read the same named
 * variables back from the request, and update network interface and route rows through the DAOs on
 * a single connection that is closed in a finally block.
 */
package com.quasavio.ejb.dcm.interaction;

import com.quasavio.kanaha.datacentermodel.NetworkInterface;
import com.quasavio.kanaha.datacentermodel.Nic;
import com.quasavio.kanaha.datacentermodel.Route;
import com.quasavio.kanaha.datacentermodel.RoutingInfo;
import com.quasavio.kanaha.de.messagetranslator.WorkflowResolver;
import com.quasavio.kanaha.de.workflow.Request;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Iterator;

import javax.ejb.EJBException;
import javax.ejb.SessionBean;

import org.apache.log4j.Logger;

/**
 * Session bean handling IP address and routing table operations on a device.
 */
public class IPSystemComponentBean extends BaseComponent implements SessionBean
{

    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Company\n5724-F75\n(C) Copyright Example Company  2003\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Company";

    /** Logger */
    private static Logger log = Logger.getLogger(IPSystemComponentBean.class);

    // LDO Id
    static final String ADD_IP_ADDRESS_LDO_ID              = "1220000000";
    /**
     * LDO ids passed both to WorkflowResolver and to createDeploymentRequest, so a given operation
     * looks up and queues under the same id.
     */
    static final String REMOVE_IP_ADDRESS_LDO_ID           = "1220000001";
    static final String APPLY_ROUTING_TABLE_LDO_ID         = "1797000005";

    // Input Parameter names

    protected static final String DEVICE_ID_PARAM_NAME="DeviceID";
    /**
     * Every key written by a request-building method is read back by its post method, so renaming
     * a value here changes both sides at once. Changing a literal, though, makes requests created
     * earlier unreadable.
     */
    protected static final String NIC_ID_PARAM_NAME = "NICID";
    protected static final String DEST_SUBNET_ID_PARAM_NAME = "DestinationSubnetworkID";
    protected static final String IP_ADDRESS_PARAM_NAME = "IPAddress";
    /**
     * Written as an input variable by addIPAddress, but postAddIPAddress reads this name as an
     * output variable of the request.
     */
    protected static final String NET_ITF_NAME_PARAM_NAME = "NetworkInterfaceName";
    protected static final String GATEWAY_PARAM_NAME = "DefaultGateway";
    protected static final String IS_MANAGED_PARAM_NAME = "IsManaged";
    protected static final String ROUTING_TABLE_ID_PARAM_NAME="RoutingTableId";
    protected static final String REMOVE_EXISTING_PARAM_NAME="RemoveExistingRoutes";
    protected static final String NET_ITF_ID_PARAM_NAME="NetworkInterfaceId";

    /**
     * Returns the deployment request id on the workflow path, or the proxy's result otherwise. A
     * null networkAdapterID is defaulted only on the workflow path; the proxy receives it
     * unchanged.
     */
    public Integer addIPAddress(int systemID, Integer computeSystemID, Integer networkAdapterID, int subNetID, String networkInterfaceName, String ipAddress, String gateway, boolean isManaged) 
        throws EJBException, DcmInteractionException {
        try {
            // Use a deployment request if a workflow exists for the device and LDO.
            String workflowName = WorkflowResolver.getWorkflowId(systemID, ADD_IP_ADDRESS_LDO_ID);
            // A null workflow id means no workflow is defined for this device and LDO, so the
            // proxy branch below is taken.
            if (workflowName != null) {
                DERequestParameters parms = new DERequestParameters(this);

                parms.put(DEVICE_ID_PARAM_NAME, systemID);

                // If the network adapter is not specified, need to default it given the current device.
                if (networkAdapterID == null) {
                    // default the nic
                    Connection cn = null;
                    try {
                        cn = makeConnection();
                        networkAdapterID = new Integer(getDefaultNicIdForDevice(cn, systemID));
                    } catch (SQLException e) {
                        // A SQLException is wrapped here, and the outer catch of Exception then
                        // hands the wrapper to logAndRethrow like any other failure.
                        throw new EJBException(e);
                    } finally {
                        // Runs even after a lookup failure, so the connection opened for the NIC
                        // lookup is always released. It is separate from any connection used
                        // later.
                        closeConnection(cn);
                    }
                }

                parms.put(NIC_ID_PARAM_NAME, networkAdapterID);

                parms.put(DEST_SUBNET_ID_PARAM_NAME,subNetID);
                parms.put(IP_ADDRESS_PARAM_NAME,ipAddress);
                parms.put(NET_ITF_NAME_PARAM_NAME,networkInterfaceName);
                parms.put(GATEWAY_PARAM_NAME,gateway);
                parms.put(IS_MANAGED_PARAM_NAME,isManaged);

                return createDeploymentRequest(systemID, ADD_IP_ADDRESS_LDO_ID, parms);
            
            } else {
                // If a workflow does not exist for the DeviceID and LDO, then invoke 
                // the OperatingSystemComponent interface method.
                return (new OperatingSystemComponentProxy()).addIPAddress(systemID, computeSystemID, networkAdapterID, subNetID, networkInterfaceName, ipAddress, gateway, isManaged );
            }
        } catch (Exception ex) { logAndRethrow(ex,log); } 
        // Reached only if logAndRethrow returns without throwing, in which case the caller gets
        // null instead of a request id.
        return null;
    }

    public void postAddIPAddress(int requestId) throws EJBException, DcmInteractionException {
        NetworkInterface net_itf;
        // Opened before the try block, so a failure here propagates directly and the finally block
        // never sees an unopened connection.
        Connection connection = makeConnection();
        try {
            Request request = getDeploymentRequest(requestId);
            String networkInterfaceName = request.getStringRequestOutputVariableValue(NET_ITF_NAME_PARAM_NAME);
            String ipAddress = request.getStringRequestVariableValue(IP_ADDRESS_PARAM_NAME);
            int deviceId = validateIntParameter(request,DEVICE_ID_PARAM_NAME);
            int subnetworkId = validateIntParameter(request,DEST_SUBNET_ID_PARAM_NAME);
            int nicId = validateIntParameter(request,NIC_ID_PARAM_NAME);
            boolean isManaged = request.getBooleanRequestVariableValue(IS_MANAGED_PARAM_NAME);
            String defaultGateway = request.getStringRequestVariableValue(GATEWAY_PARAM_NAME);
            int networkInterfaceId = -1;
            // Looks for an interface matching both the device and the IP address. A hit means the
            // address is already recorded and only its name is refreshed, which avoids a duplicate
            // row.
            net_itf = daos.getNetworkInterfaceDao().findBySystemIdAndIpaddress(connection,deviceId,ipAddress);
            if(net_itf == null) {
                // Built with id -1 because insert supplies the real id. That returned id, not the
                // object's own, is what the route lookup below uses.
                net_itf = new NetworkInterface(
                        -1,
                        networkInterfaceName,
                        isManaged,
                        false,
                        ipAddress,
                        deviceId,
                        new Integer(nicId),
                        new Integer(subnetworkId));
                networkInterfaceId = daos.getNetworkInterfaceDao().insert(connection,net_itf);
                log.debug(
                        new StringBuffer().append("postAddIPAddress: New network interface created:id=")
                        .append(networkInterfaceId)
                        .append(",systemId=")
                        .append(net_itf.getSystemId())
                        .append(",ipAddress=")
                        .append(net_itf.getIpaddress())                                     
                        .append(",isManaged")
                        .append(net_itf.isManaged())
                        .toString()
                );
            } else {
                networkInterfaceId = net_itf.getId();
                // Reloads the row by primary key before changing its name, so the update writes
                // back the stored record with only the name replaced.
                net_itf = daos.getNetworkInterfaceDao().findByPrimaryKey(connection,true,networkInterfaceId);
                log.debug(
                        new StringBuffer().append("postAddIPAddress: Network interface found:id=")
                        .append(net_itf.getId())
                        .append(",systemId=")
                        .append(net_itf.getSystemId())
                        .append(",ipAddress=")
                        .append(net_itf.getIpaddress())                                     
                        .append(",isManaged")
                        .append(net_itf.isManaged())
                        .toString()
                );
                net_itf.setName(networkInterfaceName);
                daos.getNetworkInterfaceDao().update(connection,net_itf);
            }
            // A null, empty or whitespace-only gateway skips all route handling, leaving any
            // existing default route untouched.
            if (defaultGateway != null && defaultGateway.trim().length() > 0) {
                // the default route is the one without a subnet
                Route defaultRoute = null;
                // For an interface created just above, this finds no routes, so a new default
                // route is always inserted.
                Collection routes = daos.getRouteDao().findByNetworkInterfaceId(connection,networkInterfaceId);
                Iterator iterRoute = routes.iterator();
                while (iterRoute.hasNext()) {
                    Route route = (Route)iterRoute.next();
                    // Each route is reloaded by primary key before its subnet is inspected and
                    // possibly updated.
                    route = daos.getRouteDao().findByPrimaryKey(connection,true,route.getId());
                    // A route with no subnet is the default route. Only the first one found is
                    // updated, and the loop then stops.
                    if (route.getSubnetId() == null) {
                        defaultRoute = route;
                        defaultRoute.setGateway(defaultGateway);
                        daos.getRouteDao().update(connection,route);
                        break;
                    }
                }
                if (defaultRoute == null) {
                    // Created with a null subnet so that later calls to this method and to
                    // postRemoveIPAddress recognise it as the default route.
                    defaultRoute = new Route(-1,networkInterfaceId,null,defaultGateway);
                    daos.getRouteDao().insert(connection,defaultRoute);
                }
            }
        } catch (SQLException ex) {
            throw new EJBException(ex);
        } finally {
            closeConnection(connection);
        }
    }
    
    /**
     * Follows the same branch choice as addIPAddress, but queues only the device, subnet and IP
     * address. postRemoveIPAddress locates the interface from the device and address alone.
     */
    public Integer removeIPAddress(int systemID, 
                                   Integer computeSystemID, 
                                   int subnetID, 
                                   String ipAddress ) 
        throws EJBException, DcmInteractionException {
        try {

            // Use a deployment request if a workflow exists for the device and LDO.
            String workflowName = WorkflowResolver.getWorkflowId(systemID, REMOVE_IP_ADDRESS_LDO_ID);
            if (workflowName != null) {
                DERequestParameters parms = new DERequestParameters(this);

                parms.put(DEVICE_ID_PARAM_NAME, systemID);
                parms.put(DEST_SUBNET_ID_PARAM_NAME,subnetID);
                parms.put(IP_ADDRESS_PARAM_NAME,ipAddress);

                return createDeploymentRequest(systemID, REMOVE_IP_ADDRESS_LDO_ID, parms);
                
            } else {
                // If a workflow does not exist for the DeviceID and LDO, then invoke 
                // the OperatingSystemComponent interface method.
                return (new OperatingSystemComponentProxy()).removeIPAddress(systemID,
                                                                             computeSystemID,
                                                                             subnetID,
                                                                             ipAddress);
            }
        } catch (Exception ex) { logAndRethrow(ex,log); } 
        // Reached only if logAndRethrow returns normally, in which case the caller gets null.
        return null;
    }

    public void postRemoveIPAddress(int requestID) throws EJBException, DcmInteractionException {
        NetworkInterface net_itf;
        Connection connection = makeConnection();
        try {
            Request request = getDeploymentRequest(requestID);
            
            // remove the default route of the interface
            int deviceID = validateIntParameter(request,DEVICE_ID_PARAM_NAME);
            String ipAddress = request.getStringRequestVariableValue(IP_ADDRESS_PARAM_NAME);
            // The interface is found by device and IP address, which are the same two keys
            // postAddIPAddress used to create or reuse it.
            net_itf = daos.getNetworkInterfaceDao().findBySystemIdAndIpaddress(connection,deviceID,ipAddress);
            Collection routes = daos.getRouteDao().findByNetworkInterfaceId(connection,net_itf.getId());
            Iterator iterRoute = routes.iterator();
            while (iterRoute.hasNext()) {
                Route route = (Route)iterRoute.next();
                // Only the first route with a null subnet is deleted. Routes that have a subnet
                // are left in place when the interface row is deleted below.
                if (route.getSubnetId() == null) {
                    // The route refers to the interface id, so it is deleted before the interface
                    // row it points at.
                    daos.getRouteDao().delete(connection,route.getId());
                    break;
                }
            }
            log.debug(
                    new StringBuffer().append("postRemoveIPAddress: Network interface to be removed:id=")
                    .append(net_itf.getId())
                    .append(",systemId=")
                    .append(net_itf.getSystemId())
                    .append(",ipAddress=")
                    .append(net_itf.getIpaddress())                                     
                    .append(",isManaged")
                    .append(net_itf.isManaged())
                    .toString()
            );
            // Runs after the default route has been removed, so the route deletion above has
            // already finished before the interface row goes.
            daos.getNetworkInterfaceDao().delete(connection,net_itf.getId());
        } catch (SQLException ex) {
            throw new EJBException(ex);
        } finally {
            closeConnection(connection);
        }
    }    
    
    /**
     * Queues the routing table id, the target interface id and the remove flag, and
     * postApplyRoutingTable reads those back. If no workflow exists, the proxy receives the same
     * values.
     */
    public Integer applyRoutingTable(int systemID,
                                     Integer computeSystemID,
                                     int routingTableId,
                                     int networkInterfaceId,
                                     boolean removeExistingRoutes)
        throws EJBException,DcmInteractionException {
        try {

            // Use a deployment request if a workflow exists for the device and LDO.
            String workflowName = WorkflowResolver.getWorkflowId(systemID, APPLY_ROUTING_TABLE_LDO_ID);
            if (workflowName != null) {
                DERequestParameters parms = new DERequestParameters(this);

                parms.put(DEVICE_ID_PARAM_NAME, systemID);
                parms.put(ROUTING_TABLE_ID_PARAM_NAME,routingTableId);
                parms.put(NET_ITF_ID_PARAM_NAME,networkInterfaceId);
                parms.put(REMOVE_EXISTING_PARAM_NAME,removeExistingRoutes);

                return createDeploymentRequest(systemID, APPLY_ROUTING_TABLE_LDO_ID, parms);
            }
            else {

                // If a workflow does not exist for the DeviceID and LDO, then invoke 
                // the OperatingSystemComponent interface method.
                return (new OperatingSystemComponentProxy()).applyRoutingTable(systemID,
                                                                               computeSystemID,
                                                                               routingTableId,
                                                                               networkInterfaceId,
                                                                               removeExistingRoutes);
            }
        } catch (Exception ex) { logAndRethrow(ex,log); } 
        // Reached only when logAndRethrow does not throw; the caller then receives null.
        return null;
    }

    public void postApplyRoutingTable(int requestID) throws EJBException,DcmInteractionException {
        Connection connection = makeConnection();
        try {
            Request request = getDeploymentRequest(requestID);
            int deviceID = validateIntParameter(request,DEVICE_ID_PARAM_NAME);
            int routingTableId = validateIntParameter(request,ROUTING_TABLE_ID_PARAM_NAME);
            int networkInterfaceId = validateIntParameter(request,NET_ITF_ID_PARAM_NAME);
            // When true, existing routes are cleared before the table's entries are added. When
            // false, the table's entries are appended to whatever routes already exist.
            boolean removeExistingRoutes = request.getBooleanRequestVariableValue(REMOVE_EXISTING_PARAM_NAME);
            if (removeExistingRoutes) {
                // Routes to delete are selected by the device id used as the router id, not by the
                // target interface. Routes on every interface found for the device are therefore
                // removed.
                Collection routes = daos.getRouteDao().findByRouterId(connection,deviceID);
                Iterator iterRoute = routes.iterator();
                while (iterRoute.hasNext()) {
                    Route route = (Route)iterRoute.next();
                    daos.getRouteDao().delete(connection,route.getId());
                }
            }
            // Each entry of the routing table group becomes one new route on the given interface.
            // For example, a table with three entries yields three inserted routes, each copying
            // that entry's subnet and gateway.
            Collection routingInfos = daos.getRoutingInfoDao().findByGroupId(connection,routingTableId);
            Iterator iterRoutingInfo = routingInfos.iterator();
            while (iterRoutingInfo.hasNext()) {
                RoutingInfo routingInfo = (RoutingInfo)iterRoutingInfo.next();
                // An entry with a null subnet produces a route that the add and remove methods
                // treat as the default route.
                Route newRoute = new Route(-1,networkInterfaceId,routingInfo.getSubnetId(),routingInfo.getGateway());
                daos.getRouteDao().insert(connection,newRoute);
            }
        } catch (SQLException ex) {
            throw new EJBException(ex);
        } finally {
            closeConnection(connection);
        }
    }

    /** returns the default nic id for the specified device */
    private int getDefaultNicIdForDevice(Connection cn, int deviceId )
        throws  DcmInteractionException, SQLException {

        // Zero NICs raises a DcmInteractionException carrying the device id as text, and more than
        // one NIC raises IllegalArgumentException. Only a device with exactly one NIC returns an
        // id; for example, a single NIC with id 42 returns 42.
        Collection nics = daos.getNicDao().findBySystemId(cn, deviceId);
        if (nics == null || nics.size() == 0 ) {
            throw new DcmInteractionException(ErrorCode.ejbNoNicsForDevice, "" + deviceId);
        }

        if (nics.size() > 1) {
            // The choice among several NICs is left to the caller, because there is no rule here
            // for picking one.
            throw new IllegalArgumentException("The NIC id must be specified if the device has more than one NIC.");
        }

        Iterator nicIter = nics.iterator();
        Nic nc= (Nic)nicIter.next();
        return nc.getId();
    }
    
}
