/*
 * Allocates an address for a network interface card on a subnetwork as a session-bean call. Each
 * call builds a fresh DAO factory and opens its own connection, loads the subnetwork, and hands
 * both to IPAddressManagerImpl for the allocation. A missing subnetwork and a null allocation
 * become distinct exceptions, and the connection is closed on every path.
 */
package com.quasavio.ejb.resource;

import com.quasavio.ejb.util.KanahaSessionBean;
import com.quasavio.kanaha.datacentermodel.DcmObjectType;
import com.quasavio.kanaha.datacentermodel.Subnetwork;
import com.quasavio.kanaha.datacentermodel.oracle.DAOFactory;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.exception.ObjectNotFoundException;

import java.sql.Connection;
import java.sql.SQLException;

import javax.ejb.EJBException;
import javax.ejb.SessionBean;

import org.apache.log4j.Logger;

/**
 * Ipaddress manager bean that encapsulates all the logic for allocating
 * and managing ipaddresses.
 */
public class IPAddressManagerBean extends KanahaSessionBean implements SessionBean {

    public static final String IBM_COPYRIGHT = 
        "Licensed Materials - Property of IBM\n" +
        "5724-F75\n" +
        "(C) Copyright IBM Corp.  2003\n" +
        "All Rights Reserved\n" +
        "US Government Users Restricted Rights -" +
        "Use, duplication or \ndisclosure restricted by GSA ADP Schedule " +
        "Contract with IBM Corp.";

    private static Logger log = Logger.getLogger(IPAddressManagerBean.class);
    
    
    /**
     * Allocates an ip address for a particular nic on a subnetwork
     * @param subnetworkId    subnetwork on which the ipaddress is 
     *                        allocated from
     *
     * @param nicId           nic for which ip address is being allocated
     *
     * @return  the ipaddress allocated.
     *
     * @throws ObjectNotFoundException
     * @throws InsufficientResourcesException
     */
    public String allocateIpaddress(int subnetworkId, int nicId)
        throws ObjectNotFoundException, InsufficientResourcesException
    {
        log.debug("allocateIpaddress: Begin");

        // A new factory per call, so nothing is shared between calls through it.
        DAOFactory daos = new DAOFactory();
        Connection conn = null;
        try {
            conn = makeConnection();

            Subnetwork subnet = daos.getSubnetworkDao().findByPrimaryKey(conn, true, subnetworkId);
            // The subnetwork must exist before any allocation is tried; the error carries the
            // object type name and the id.
            if (subnet == null) {
                throw new ObjectNotFoundException(
                        ErrorCode.dcmObjectNotFound,
                        new String[] {
                                DcmObjectType.SUBNETWORK.getName(),
                                Integer.toString(subnetworkId)
                        });
            }

            IPAddressManagerImpl manager = new IPAddressManagerImpl(daos, subnet);

            String ipaddress = manager.allocateIpaddress(conn, nicId);
            
            // A null from the manager means it found no address to give; the error reports both
            // the subnetwork and nic ids.
            if (ipaddress == null) {
                throw new InsufficientResourcesException(
                        ErrorCode.ejbCannotAllocateNewIP,
                        new String[] { 
                                String.valueOf(subnetworkId), 
                                String.valueOf(nicId)});
            }

            return ipaddress;
        } catch(SQLException sqlError) { 
            throw new EJBException(sqlError); 
        } finally {
            // Runs after a return and after every exception, including the not-found and
            // insufficient-resources paths.
            closeConnection(conn);
        }
    }

}
