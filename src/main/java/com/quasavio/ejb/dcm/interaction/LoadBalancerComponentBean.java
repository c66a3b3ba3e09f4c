package com.quasavio.ejb.dcm.interaction;

import com.quasavio.kanaha.datacentermodel.DcmObject;
import com.quasavio.kanaha.datacentermodel.NetworkInterface;
import com.quasavio.kanaha.datacentermodel.RealIp;
import com.quasavio.kanaha.datacentermodel.VirtualIp;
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
 * Interface for interaction between DCM and Deployment Engine.
 * Provides Load Balancer-related functions
 */
public class LoadBalancerComponentBean extends BaseComponent implements
        SessionBean {

    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Corp.\n5724-F75\n(C) Copyright Example Corp.  2003\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    private static Logger log = Logger.getLogger(LoadBalancerComponentBean.class);

    /**
     * Request type ids passed to createDeploymentRequest. Each request method is matched by a post
     * method that reads back the parameters stored under the names below.
     */
    static final String ADD_SERVER_REQUEST_TYPE_ID = "1166000007";

    static final String REMOVE_SERVER_REQUEST_TYPE_ID = "1166000008";

    static final String CREATE_VIP_REQUEST_TYPE_ID = "1166000005";

    static final String REMOVE_VIP_REQUEST_TYPE_ID = "1166000006";

    static final String ADD_RIP_TO_VIP_REQUEST_TYPE_ID = "17650000";

    static final String REMOVE_RIP_FROM_VIP_REQUEST_TYPE_ID = "17650001";

    /**
     * These names are the keys shared between a request method and its post method. Renaming one
     * here changes both sides, but a workflow that sets or reads the same variable by its literal
     * name would no longer match.
     */
    private static final String LOAD_BALANCER_ID_PARAM_NAME = "LoadBalancerID";

    private static final String CLUSTER_ID_PARAM_NAME = "ClusterID";

    private static final String SERVER_ID_PARAM_NAME = "ServerID";

    private static final String NETITF_ID_PARAM_NAME = "NetworkInterfaceID";

    private static final String DEST_VIP_ID_PARAM_NAME = "DestinationVIPID";

    private static final String SOURCE_VIP_ID_PARAM_NAME = "SourceVIPID";

    private static final String VIP_ID_PARAM_NAME = "VIPID";

    private static final String VIP_NAME_PARAM_NAME = "VIPName";

    private static final String VIP_PARAM_NAME = "VirtualIPAddress";
    
    private static final String IN_PORT_FIRST_PARAM_NAME = "INTcpPortFirst";
    private static final String IN_PORT_LAST_PARAM_NAME = "INTcpPortLast";
    private static final String OUT_PORT_PARAM_NAME = "OUTTcpPort";

    private static final String ALGORITHM_PARAM_NAME = "BalancingAlgorithm";

    private static final String PROTOCOL_PARAM_NAME = "Protocol";

    private static final String PORT_PARAM_NAME = "Port";

    private static final String WEIGHT_PARAM_NAME = "Weight";

    private static final String MAX_CONNECTIONS_PARAM_NAME = "MaxConnections";

    private static final String RIP_ID_PARAM_NAME = "RealIPID";

    /**
     * This method sends a request to add a new server under control of the
     * load balancer. Load balancer has to be under control of the VIP specified
     * by ID.
     * 
     * @param loadBalancerId
     *            ID of the load balancer where add server
     * @param serverId
     *            ID of the server to add
     * @param destinationVIPId
     *            ID of the VIP which server should be added
     * @param port
     *            TCP port for communication with physical server (optional, default value is used if null)
     * @param protocol
     *            protocol used for communication between load balancer and server (optional, default: "TCP")
     * @param weight
     *            This parameter must be set to a positive value.
     *            A positive weight distributes incoming load to the server based the degree of server weight.
     *            A weight of zero causes existing connections to remain established
     *            while new connections will not be established. (optional, default: "1")
     * @param maxConnections
     *            Maximum connections allowed on server (optional, default: 1000 connections)
     * @ejb.interface-method
     * @ejb.transaction type="Required"
     */
    public Integer addServer(int loadBalancerId, int serverId,
            int destinationVIPId, int port, String protocol, double weight, int maxConnections)
            throws EJBException, DcmInteractionException {

        // Every failure goes through logAndRethrow. The return null below is reached only if
        // logAndRethrow returns without throwing.
        try {
            DERequestParameters params = new DERequestParameters(this);
            params.put(LOAD_BALANCER_ID_PARAM_NAME, loadBalancerId);
            params.put(SERVER_ID_PARAM_NAME, serverId);
            params.put(DEST_VIP_ID_PARAM_NAME, destinationVIPId);
            params.put(PORT_PARAM_NAME, port);
            params.put(PROTOCOL_PARAM_NAME, protocol);
            params.put(WEIGHT_PARAM_NAME, weight);
            params.put(MAX_CONNECTIONS_PARAM_NAME, maxConnections);
            return createDeploymentRequest(loadBalancerId,
                    ADD_SERVER_REQUEST_TYPE_ID, params);
        } catch (Exception ex) {
            logAndRethrow(ex, log);
        }
        return null;
    }

    /**
     * This method is invoked by workflow on ATTC of the request ADD_SERVER.
     * 
     * @param requestId
     * @ejb.interface-method
     * @ejb.transaction type="Required"
     */
    public void postAddServer(int requestId) throws EJBException,
            DcmInteractionException {
        // Opened before the try so the finally can close it. If makeConnection itself throws,
        // there is nothing to close.
        Connection conn = makeConnection();
        try {
            Request request = getDeploymentRequest(requestId);
            // Reads the destination VIP and the server written by addServer under the same keys.
            int vipId = validateIntParameter(request, DEST_VIP_ID_PARAM_NAME);
            int serverId = validateIntParameter(request, SERVER_ID_PARAM_NAME);
            
            // A missing port falls back to the VIP's default output port. The VIP is read only in
            // that case.
            Integer iPort = validateIntegerParameter(request, PORT_PARAM_NAME);
            int port;
            if (iPort == null) {
                VirtualIp vip = daos.getVirtualIpDao().findByPrimaryKey(conn, vipId);
                port = vip.getDefaultOutputTcpPort();
            } else {
                port = iPort.intValue();
            }
            
            String protocol = request.getStringRequestVariableValue(PROTOCOL_PARAM_NAME);
            // Defaults used when the request lacks a value: protocol "TCP", weight 1.0, max
            // connections 1000. These match the defaults described on addServer.
            if (protocol == null) {
                protocol = "TCP";
            }
            Double dWeight = request.getDoubleRequestVariableValue(WEIGHT_PARAM_NAME);
            double weight;
            if (dWeight == null) {
                weight = 1.0;
            } else {
                weight = dWeight.doubleValue();
            }
            // A missing max-connections value is left as null here and replaced with the default
            // below.
            Integer iMaxConnections = validateIntegerParameter(request, MAX_CONNECTIONS_PARAM_NAME);
            int maxConnections;
            if (iMaxConnections == null) {
                maxConnections = 1000;
            } else {
                maxConnections = iMaxConnections.intValue();
            }
            
            
            Collection netItfs = daos.getNetworkInterfaceDao()
            .findBySystemIdWithNullNic(conn, serverId);
            // Prefer the server's interfaces with a null NIC; when there are none, fall back to
            // any accessible interface of the server. The next step uses only the first element,
            // so which interface gets the real IP depends on the order the DAO returns.
            if (netItfs.size() <= 0) {
                // Can't figure out the right net itf,
                // just pick the first accessible interface
                netItfs = daos.getNetworkInterfaceDao()
                    .findAccassibleBySystemId(conn, serverId);
            }
            RealIp realIP = null;
            
            // Just pick the first network interface
            NetworkInterface netItf = (NetworkInterface) netItfs.iterator()
                    .next();
            // A real IP already bound to this VIP and interface is updated in place rather than
            // inserted again. Repeating ADD_SERVER for the same server therefore overwrites port,
            // protocol, weight and max connections instead of adding a second row.
            realIP = daos.getRealIpDao().findByVirtualIpAndNetworkInterface(conn, vipId, netItf.getId());
            if (realIP != null) {
                // Exists: reload it for update and change its settings
                realIP = daos.getRealIpDao().findByPrimaryKey(conn, true,
                        realIP.getId());
                realIP.setPort(port);
                realIP.setProtocol(protocol);
                realIP.setWeight(weight);
                realIP.setMaxcon(maxConnections);

                daos.getRealIpDao().update(conn, realIP);

            } else {
                // Built with id -1, the same way postCreateVirtualIP builds a new VirtualIp before
                // insert.
                realIP = new RealIp(-1, vipId, netItf.getId(), port, protocol, weight, maxConnections);
                // Insert failures become DcmInteractionException with unexpectedDeploymentError.
                // Other SQL failures in this method become EJBException in the outer catch, so
                // callers see two different exception types.
                try {
                    daos.getRealIpDao().insert(conn, realIP);
                } catch (SQLException ex) {
                    throw new DcmInteractionException(ErrorCode.unexpectedDeploymentError, ex.getMessage(), ex);
                }
            }

        } catch (SQLException ex) {
            throw new EJBException(ex.getMessage(), ex);
        } finally {
            closeConnection(conn);
        }

    }

    /**
     * This method sends a request to add a new real IP to a virtual IP.
     * Real IP has to be under control of the VIP specified by ID.
     * 
     * @ejb.interface-method
     * @ejb.transaction type="Required"
     */
    public Integer addRealIPToVirtualIP(int loadBalancerId,
            int networkInterfaceId, int port, String protocol, double weight,
            int maxConnections, int destinationVIPId) throws EJBException,
            DcmInteractionException {
        
        try {
            // Reject the request up front if the VIP already has a real IP on this interface. The
            // exception carries the VIP id and the interface id, in that order, as strings.
            Connection conn = makeConnection();
            try {
                // check that real IP does not exist already
                RealIp realIP = daos.getRealIpDao().findByVirtualIpAndNetworkInterface(
                        conn, destinationVIPId, networkInterfaceId);
                if (realIP != null) {
                    // Thrown inside the inner try, so it reaches the caller through logAndRethrow
                    // like any other failure here.
                    throw new DcmInteractionException(
                            ErrorCode.deRealIPExistsAlready, new String[] {
                                    destinationVIPId + "",
                                    networkInterfaceId + ""});
                }

                DERequestParameters params = new DERequestParameters(this);
                params.put(LOAD_BALANCER_ID_PARAM_NAME, loadBalancerId);
                params.put(NETITF_ID_PARAM_NAME, networkInterfaceId);
                params.put(PORT_PARAM_NAME, port);
                params.put(PROTOCOL_PARAM_NAME, protocol);
                params.put(WEIGHT_PARAM_NAME, weight);
                params.put(MAX_CONNECTIONS_PARAM_NAME, maxConnections);
                params.put(DEST_VIP_ID_PARAM_NAME, destinationVIPId);

                return createDeploymentRequest(loadBalancerId,
                        ADD_RIP_TO_VIP_REQUEST_TYPE_ID, params);
            } catch (Exception ex) {
                logAndRethrow(ex, log);
            } finally {
                closeConnection(conn);
            }
            return null;
        } catch (EJBException ex) {
            throw ex;
        } catch (DcmInteractionException ex) {
            throw ex;
        }
    }

    /**
     * This method is invoked by workflow on ATTC of the request ADD_RIP.
     * 
     * @ejb.interface-method
     * @ejb.transaction type="Required"
     */
    public void postAddRealIPToVirtualIP(int requestId) throws EJBException,
            DcmInteractionException {
        Connection conn = makeConnection();
        try {
            Request request = getDeploymentRequest(requestId);
            int vipId = validateIntParameter(request, DEST_VIP_ID_PARAM_NAME);
            // This interface is the one named by the caller; no interface lookup is done, unlike
            // postAddServer.
            int netItfId = validateIntParameter(request, NETITF_ID_PARAM_NAME);
            
            Integer iPort = validateIntegerParameter(request, PORT_PARAM_NAME);
            int port;
            if (iPort == null) {
                VirtualIp vip = daos.getVirtualIpDao().findByPrimaryKey(conn, vipId);
                port = vip.getDefaultOutputTcpPort();
            } else {
                port = iPort.intValue();
            }
            
            String protocol = request.getStringRequestVariableValue(PROTOCOL_PARAM_NAME);
            if (protocol == null) {
                protocol = "TCP";
            }
            Double dWeight = request.getDoubleRequestVariableValue(WEIGHT_PARAM_NAME);
            double weight;
            if (dWeight == null) {
                weight = 1.0;
            } else {
                weight = dWeight.doubleValue();
            }
            Integer iMaxConnections = validateIntegerParameter(request, MAX_CONNECTIONS_PARAM_NAME);
            int maxConnections;
            if (iMaxConnections == null) {
                maxConnections = 1000;
            } else {
                maxConnections = iMaxConnections.intValue();
            }
            
            // Unlike postAddServer, this always inserts. The duplicate check in
            // addRealIPToVirtualIP runs before the request is sent, and no check is repeated here.
            RealIp realIP = new RealIp(-1, vipId, netItfId, port, protocol, weight, maxConnections);
            try {
                daos.getRealIpDao().insert(conn, realIP);
            } catch (SQLException ex) {
                throw new DcmInteractionException(ErrorCode.unexpectedDeploymentError, ex.getMessage(), ex);
            }

        } catch (SQLException ex) {
            throw new EJBException(ex.getMessage(), ex);
        } finally {
            closeConnection(conn);
        }

    }

    
    
    /**
     * This method sends a request to remove an existing server from
     * the load balancer control.
     * Load balancer has to be under control of the VIP.
     * 
     * @param loadBalancerId
     *            ID of the load balancer from which to remove the server
     * @param serverId
     *            ID of the server to remove
     * @param sourceVIPId
     *            ID of the VIP (source VIP)
     * @ejb.interface-method
     * @ejb.transaction type="Required"
     */
    public Integer removeServer(int loadBalancerId, int serverId,
            int sourceVIPId) throws EJBException, DcmInteractionException {

        try {
            DERequestParameters params = new DERequestParameters(this);
            params.put(LOAD_BALANCER_ID_PARAM_NAME, loadBalancerId);
            params.put(SERVER_ID_PARAM_NAME, serverId);
            params.put(SOURCE_VIP_ID_PARAM_NAME, sourceVIPId);
            return createDeploymentRequest(loadBalancerId,
                    REMOVE_SERVER_REQUEST_TYPE_ID, params);
        } catch (Exception ex) {
            logAndRethrow(ex, log);
        }
        return null;
    }

    /**
     * This method is invoked by workflow on ATTC of the request REMOVE_SERVER.
     * 
     * @param requestId
     * @ejb.interface-method
     * @ejb.transaction type="Required"
     */
    public void postRemoveServer(int requestId) throws EJBException,
            DcmInteractionException {
        Connection conn = makeConnection();
        try {
            Request request = getDeploymentRequest(requestId);
            // Reads the source VIP parameter written by removeServer, not the destination VIP
            // parameter used when adding.
            int vipId = validateIntParameter(request, SOURCE_VIP_ID_PARAM_NAME);
            int serverId = validateIntParameter(request, SERVER_ID_PARAM_NAME);
            // Remove all RIPs of the server from the vip

            Collection netItfs = daos.getNetworkInterfaceDao()
                    .findBySystemId(conn, serverId);
            // A server with no interfaces is only logged; the request still completes without
            // deleting anything.
            if (netItfs == null || netItfs.size() == 0) {
                // Server does not have network interfaces, only warn
                log.warn("Server (id=" + serverId
                        + ") does not have any network interfaces.");
            }
            // Iterates every interface returned for the server; an empty collection simply ends
            // the loop.
            Iterator iterNetItfs = netItfs.iterator();
            while (iterNetItfs.hasNext()) {
                NetworkInterface netItf = (NetworkInterface) iterNetItfs.next();
                try {
                    RealIp realIp = daos.getRealIpDao().findByVirtualIpAndNetworkInterface(
                            conn, vipId, netItf.getId());
                    if (realIp != null) {
                        daos.getRealIpDao().delete(conn, realIp.getId());
                        
                    }
                } catch (SQLException ex) {
                    // A failure on any one interface stops the loop. Real IPs deleted earlier in
                    // the loop stay deleted unless the transaction rolls back.
                    throw new DcmInteractionException(ErrorCode.unexpectedDeploymentError, ex.getMessage(), ex);
                }
            }
        } catch (SQLException ex) {
            throw new EJBException(ex.getMessage(), ex);
        } finally {
            closeConnection(conn);
        }
    }

    
    
    
    
    /**
     * This method sends a request to remove a real IP from the virtual IP.
     * 
     * @ejb.interface-method
     * @ejb.transaction type="Required"
     */
    public Integer removeRealIPFromVirtualIP(int loadBalancerId,
            int realIPId) throws EJBException,
            DcmInteractionException {
        
        try {
            DERequestParameters params = new DERequestParameters(this);
            params.put(LOAD_BALANCER_ID_PARAM_NAME, loadBalancerId);
            params.put(RIP_ID_PARAM_NAME, realIPId);
            return createDeploymentRequest(loadBalancerId,
                    REMOVE_RIP_FROM_VIP_REQUEST_TYPE_ID, params);
        } catch (Exception ex) {
            logAndRethrow(ex, log);
        }
        return null;
    }

    /**
     * This method is invoked by workflow on ATTC of the request REMOVE_RIP.
     * 
     * @ejb.interface-method
     * @ejb.transaction type="Required"
     */
    public void postRemoveRealIPFromVirtualIP(int requestId) throws EJBException,
            DcmInteractionException {
        Connection conn = makeConnection();
        try {
            Request request = getDeploymentRequest(requestId);
            int realIPId = validateIntParameter(request,
                    RIP_ID_PARAM_NAME);
            // Deletes by real IP id alone; the load balancer id stored with the request is not
            // read here.
            daos.getRealIpDao().delete(conn, realIPId);
        } catch (SQLException ex) {
            throw new EJBException(ex.getMessage(), ex);
        } finally {
            closeConnection(conn);
        }

    }

    /**
     * This method sends a request to add a VIP.
     * 
     * @param loadBalancerId
     * @param clusterId
     * @param virtualIpName
     * @param virtualIpAddress
     * @ejb.interface-method
     * @ejb.transaction type="Required"
     */
    public Integer createVirtualIP(int loadBalancerId, Integer clusterId,
            String virtualIpName, String virtualIpAddress,
            int inTcpPortFirst, int inTcpPortLast, int outTcpPort,
            String balancingAlgorithm)
            throws EJBException, DcmInteractionException {

        try {
            DERequestParameters params = new DERequestParameters(this);
            params.put(LOAD_BALANCER_ID_PARAM_NAME, loadBalancerId);
            // The cluster id may be null and is passed through as the Integer given.
            params.put(CLUSTER_ID_PARAM_NAME, clusterId);
            params.put(VIP_NAME_PARAM_NAME, virtualIpName);
            params.put(VIP_PARAM_NAME, virtualIpAddress);
            params.put(IN_PORT_FIRST_PARAM_NAME, inTcpPortFirst);
            // The inbound port range is stored as given. Neither this method nor
            // postCreateVirtualIP checks that first is at most last.
            params.put(IN_PORT_LAST_PARAM_NAME, inTcpPortLast);
            params.put(OUT_PORT_PARAM_NAME, outTcpPort);
            params.put(ALGORITHM_PARAM_NAME, balancingAlgorithm);
            
            return createDeploymentRequest(loadBalancerId,
                    CREATE_VIP_REQUEST_TYPE_ID, params);
        } catch (Exception ex) {
            logAndRethrow(ex, log);
        }
        return null;
    }

    /**
     * This method is invoked by workflow on ATTC of the request CREATE_VIP.
     * 
     * @param requestId
     * @ejb.interface-method
     * @ejb.transaction type="Required"
     */
    public void postCreateVirtualIP(int requestId)
            throws EJBException, DcmInteractionException {
        // Update DCM entities
        Connection conn = makeConnection();
        try {
            Request request = getDeploymentRequest(requestId);
            String name = request
                    .getStringRequestVariableValue(VIP_NAME_PARAM_NAME);
            String vipAddress = request
                    .getStringRequestVariableValue(VIP_PARAM_NAME);
            int loadBalancerId = validateIntParameter(request,
                    LOAD_BALANCER_ID_PARAM_NAME);
            // The cluster id is optional. validateIntegerParameter can yield null, unlike the int
            // returned by validateIntParameter for the required load balancer and port values
            // below.
            Integer clusterId = validateIntegerParameter(request,
                    CLUSTER_ID_PARAM_NAME);
            
            int inTcpPortFirst = validateIntParameter(request, IN_PORT_FIRST_PARAM_NAME);
            int inTcpPortLast = validateIntParameter(request, IN_PORT_LAST_PARAM_NAME);
            int outTcpPort = validateIntParameter(request, OUT_PORT_PARAM_NAME);
            
            // The balancing algorithm is not defaulted, so a request without it stores a null
            // algorithm on the VIP.
            String algorithm = request.getStringRequestVariableValue(ALGORITHM_PARAM_NAME);

            // Update DCM
            VirtualIp vip = new VirtualIp(-1, name, loadBalancerId, clusterId,
                    vipAddress, inTcpPortFirst, inTcpPortLast, outTcpPort,
                    algorithm);
            try {
                // As in the other post methods, an insert failure is reported as
                // unexpectedDeploymentError rather than as an EJBException.
                daos.getVirtualIpDao().insert(conn, vip);
            } catch (SQLException ex) {
                throw new DcmInteractionException(
                        ErrorCode.unexpectedDeploymentError,
                        ex.getMessage(), ex);
            }
        } finally {
            closeConnection(conn);
        }
    }

    /**
     * This method sends a request to remove a VIP specified by ID.
     * 
     * @param loadBalancerId
     * @param vipId
     * @ejb.interface-method
     * @ejb.transaction type="Required"
     */
    public Integer removeVirtualIP(int loadBalancerId, int vipId)
            throws EJBException, DcmInteractionException {

        try {
            // Send request to DE
            DERequestParameters params = new DERequestParameters(this);
            params.put(LOAD_BALANCER_ID_PARAM_NAME, loadBalancerId);
            params.put(VIP_ID_PARAM_NAME, vipId);
            return createDeploymentRequest(loadBalancerId,
                    REMOVE_VIP_REQUEST_TYPE_ID, params);
        } catch (Exception ex) {
            logAndRethrow(ex, log);
        }
        return null;
    }

    /**
     * This method is invoked by workflow on ATTC of the request REMOVE_VIP.
     * 
     * @param requestId
     *            ID of the request REMOVE_VIP executed
     * @ejb.interface-method
     * @ejb.transaction type="Required"
     */
    public void postRemoveVirtualIP(int requestId)
            throws EJBException, DcmInteractionException {
        // Destroy VIP in DCM
        Connection conn = makeConnection();
        // The VIP id comes from the request written by removeVirtualIP under the VIP id key.
        try {
            Request request = getDeploymentRequest(requestId);
            int vipId = validateIntParameter(request, VIP_ID_PARAM_NAME);
            // Remove the real IPs of the VIP first
            Collection realIPs = daos.getRealIpDao()
                    .findByVirtualIp(conn, vipId);
            Iterator iterRealIP = realIPs.iterator();
            while (iterRealIP.hasNext()) {
                RealIp realIp = (RealIp) iterRealIP.next();
                daos.getRealIpDao().delete(conn, realIp.getId());
            }
            // Runs only after the loop has finished without error.
            daos.getVirtualIpDao().delete(conn, vipId);
        } catch (SQLException ex) {
            throw new EJBException(ex.getMessage(), ex);
        } finally {
            closeConnection(conn);
        }
    }
}
