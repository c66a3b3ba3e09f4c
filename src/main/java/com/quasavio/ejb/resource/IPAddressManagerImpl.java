package com.quasavio.ejb.resource;

import com.quasavio.kanaha.datacentermodel.AddressAllocationHistory;
import com.quasavio.kanaha.datacentermodel.IpaddressRange;
import com.quasavio.kanaha.datacentermodel.NetworkInterface;
import com.quasavio.kanaha.datacentermodel.RoutingInfo;
import com.quasavio.kanaha.datacentermodel.Subnetwork;
import com.quasavio.kanaha.datacentermodel.dao.AddressAllocationHistoryDAO;
import com.quasavio.kanaha.datacentermodel.dao.DAOFactory;
import com.quasavio.kanaha.datacentermodel.dao.IpaddressRangeDAO;
import com.quasavio.kanaha.datacentermodel.dao.NetworkInterfaceDAO;
import com.quasavio.kanaha.datacentermodel.dao.RoutingInfoDAO;
import com.quasavio.kanaha.util.IPAddressHelper;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Ipaddress manager that encapsulates all the logic for allocating
 * and managing ipaddresses on a subnetwork.
 */
public class IPAddressManagerImpl {

    public static final String IBM_COPYRIGHT = 
        "Licensed Materials - Property of IBM\n" +
        "5724-F75\n" +
        "(C) Copyright IBM Corp.  2003\n" +
        "All Rights Reserved\n" +
        "US Government Users Restricted Rights -" +
        "Use, duplication or \ndisclosure restricted by GSA ADP Schedule " +
        "Contract with IBM Corp.";

    private static Logger log = Logger.getLogger(
        IPAddressManagerImpl.class);

    private DAOFactory daos;

    /**
     * Every lookup and history row below is scoped to this subnet's id. IpaddressSet also uses it
     * to drop addresses that are off the subnet.
     */
    Subnetwork subnet;

    public IPAddressManagerImpl(DAOFactory daos,
                                Subnetwork subnet)
    {
        this.daos = daos;
        this.subnet = subnet;
    }

    /**
     * Allocates an ip address for a particular nic on a subnetwork
     * @param conn            existing database connection
     * @param nicId           nic for which ip address is being allocated
     * @return  the ipaddress allocated, or null if none is available.
     *
     * @throws SQLException
     */
    public String allocateIpaddress(Connection conn, int nicId)
        throws SQLException
    {
        // A history row is written only when an address is found. A null result leaves the
        // allocation history unchanged.
        log.debug("Ipaddress requested for nic "+nicId+
            " in subnetwork "+subnet.getName());

        String ipaddress = null;
        IpaddressSet blocked = blockedIpaddress(conn, nicId);
        /* 
         * "semi-blocked" addresses are still allocated, but are available
         * if no other addresses are.
         */
        IpaddressSet semiBlocked = semiBlockedIpaddress(conn, nicId);

        // The guard avoids building the set strings when debug logging is off.
        if (log.isDebugEnabled()) {
            log.debug("blocked: "+blocked.toString());
            log.debug("semiBlocked: "+semiBlocked.toString());
        }

        ipaddress = findAvailableIpaddress(conn, blocked, semiBlocked, nicId);
        if (ipaddress != null) {
            updateAllocationHistory(conn, nicId, ipaddress);
            log.debug("Allocated "+ipaddress+" to nic "+nicId+
                " in subnetwork "+subnet.getName());
        } else {
            log.debug("Cannot allocate ipaddress to nic "+nicId+
                " in subnetwork "+subnet.getName());
        }
        return ipaddress;
    }

    /**
     * Order of preference: first, the nic's own history address if it is not blocked. Second, when
     * blocked plus semi-blocked cover the subnet, the oldest semi-blocked address. Otherwise, the
     * first address from IpaddressIterator that is in neither set. Null means the subnet is full
     * with nothing semi-blocked, or the scan found nothing.
     */
    private String findAvailableIpaddress(Connection conn,
                                          IpaddressSet blocked,
                                          IpaddressSet semiBlocked,
                                          int nicId)
        throws SQLException
    {
        // First look at what has been previously recorded for this nicId
        // in the AddressAllocationHistory table.
        AddressAllocationHistoryDAO histDao = daos.getAddressAllocationHistoryDao();
        AddressAllocationHistory historic = histDao.findByPrimaryKey(conn, subnet.getId(), nicId);

        if (historic != null) {
            // The nic's own interfaces and history rows are left out of the blocked set, so its
            // previous address normally passes this test and is reused.
            if (!blocked.contains(historic.getIpaddress())) {
                return historic.getIpaddress();
            } else if (historic.getBlockedUntil() != null) {
                // Remove it so that it gets reallocated.
                histDao.delete(conn, subnet.getId(), nicId);
            } else {
                // A blocked static assignment is ignored.
                log.warn("Static ipaddress "+historic.getIpaddress()+
                         " assigned to nic "+nicId+" was ignored");
            }
        }

        // An address that is both blocked and semi-blocked, such as another nic's interface
        // address that is still in that nic's history, counts once, as blocked.
        semiBlocked.set.removeAll(blocked.set);

        // Only if the number of blocked + semiBlocked addresses is less than
        // the size of the subnet are there free ips to be allocated.
        if((blocked.size() + semiBlocked.size()) >= subnet.size())
        {
            if(semiBlocked.size()!=0)
            {
                // acquire the oldest semiblocked address
                historic = histDao.findOldestSemiblockedBySubnetworkId(conn, subnet.getId(), new Date());
                // Uses the current time as the cut-off, matching how the semi-blocked set was
                // built.
                return historic.getIpaddress();
            }
            else
            {
                // No available ip address, the subnet is full
                return null;
            }
        }

        // Both sets hold only distinct on-subnet addresses, so the count check above is only a
        // shortcut. The scan still tests every address.
        for (Iterator ipaddresses = new IpaddressIterator(subnet);
                     ipaddresses.hasNext();
             ) {
            String ipaddress = (String) ipaddresses.next();
            if (!blocked.contains(ipaddress) && !semiBlocked.contains(ipaddress)) {
                return ipaddress;
            }
        }
        return null;
    }

    private void updateAllocationHistory(Connection conn, int nicId,
                                         String ipaddress)
        throws SQLException
    {
        // Example: with lastUsed at time t ms, blockedUntil is t + 600000 ms.
        Date lastUsed = new Date();
        // The address stays blocked for ten minutes after allocation.
        long blockedTimeout = 1000L * 60 * 10;
        Date blockedUntil = new Date(lastUsed.getTime() + blockedTimeout);

        AddressAllocationHistoryDAO histDao = daos.getAddressAllocationHistoryDao();

        // Delete before insert: the previous holder's row for this address is removed, so the
        // address does not end up in two history rows. The nic's own row, such as an ignored
        // static assignment, is replaced too, as a nic has one row on a subnet.
        AddressAllocationHistory historic =
            histDao.findBySubnetworkIdAndIpaddress(conn, subnet.getId(), ipaddress);
        
        if (historic != null) {
            // Clean up any previous allocation of this address
            histDao.delete(conn, historic.getSubnetworkId(), historic.getNicId());
        }
        histDao.delete(conn, subnet.getId(), nicId);

        historic = new AddressAllocationHistory(subnet.getId(), nicId,
            ipaddress, blockedUntil, lastUsed);
        histDao.insert(conn, historic);
    }

    /**
     * Distinct dotted addresses on this subnet. Because it is a HashSet, an address reported by
     * several sources counts once in size().
     */
    class IpaddressSet {
        Set set = new HashSet();
        public IpaddressSet() { }

        public int size() {
            return set.size();
        }

        public boolean contains (String ipaddress) {
            return set.contains(ipaddress);
        }

        /**
         * Null and off-subnet addresses are logged and dropped, so they never inflate size(),
         * which the fullness check relies on.
         */
        public void addIpaddress(String ipaddress) {
            if (ipaddress != null && subnet.isIpaddressOnSubnetwork(ipaddress)) {
                set.add(ipaddress);
            } else {
                log.warn("ipaddress "+ipaddress+
                         " does not belong to subnetwork "+subnet.toString());
            }
        }

        public void addNetworkInterfaces(Collection ifaces, int nicId) {
            for (Iterator i = ifaces.iterator(); i.hasNext(); ) {
                NetworkInterface iface = (NetworkInterface) i.next();
                // ignore addresses associated with this nic
                if (iface.getNicId() != null && iface.getNicId().intValue() == nicId) {
                    continue;
                }
                addIpaddress(iface.getIpaddress());
            }
        }

        public void addIpaddressRanges(Collection ranges) {
            for (Iterator ri = ranges.iterator(); ri.hasNext(); ) {
                IpaddressRange range = (IpaddressRange) ri.next();
                // Every address the range iterator yields is added separately, so a wide range
                // costs one set entry per address.
                IpaddressIterator ai =
                    new IpaddressIterator(range.getFromAddress(), range.getToAddress());
                while (ai.hasNext()) {
                    addIpaddress((String) ai.next());
                }
            }
        }

        public void addRoutingInfos(Collection rinfos) {
            for (Iterator i = rinfos.iterator(); i.hasNext(); ) {
                RoutingInfo rinfo = (RoutingInfo) i.next();
                addIpaddress(rinfo.getGateway());
            }
        }

        public void addAllocationHistory(Collection history, int nicId) {
            for (Iterator i = history.iterator(); i.hasNext(); ) {
                AddressAllocationHistory hist = (AddressAllocationHistory) i.next();
                // ignore addresses associated with this nic
                if (hist.getNicId() == nicId) {
                    continue;
                }
                addIpaddress(hist.getIpaddress());
            }
        }
        public String toString() {
            return set.toString();
        }
    }

    /**
     * Blocked addresses are the following: interfaces of other nics on the subnet, and configured
     * ranges. Also the subnet address and the last address of its range, and gateways of routing
     * info reached through clusters and spare pools. Also history rows still blocked now, except
     * those of this nic.
     */
    private IpaddressSet blockedIpaddress(Connection conn, int nicId)
        throws SQLException
    {
        IpaddressSet set = new IpaddressSet();
        NetworkInterfaceDAO ifDao = daos.getNetworkInterfaceDao();
        set.addNetworkInterfaces(
            ifDao.findBySubnetworkId(conn, new Integer(subnet.getId())), nicId);

        IpaddressRangeDAO rangeDao = daos.getIpaddressRangeDao();
        set.addIpaddressRanges(rangeDao.findBySubnetworkId(conn, subnet.getId()));

        set.addIpaddress(subnet.getIpaddress());
        long last = IPAddressHelper.getLastAddressInRange (
                    subnet.getIpaddress(), subnet.getNetmask());
        set.addIpaddress(IPAddressHelper.decodeAddress(last));

        RoutingInfoDAO rinfoDao = daos.getRoutingInfoDao();
        set.addRoutingInfos(rinfoDao.findBySubnetworkIdThroughCluster(conn, subnet.getId()));
        set.addRoutingInfos(rinfoDao.findBySubnetworkIdThroughSparePool(conn, subnet.getId()));

        AddressAllocationHistoryDAO histDao = daos.getAddressAllocationHistoryDao();
        Date now = new Date();
        set.addAllocationHistory(histDao.findBlockedBySubnetworkId(conn, subnet.getId(), now), nicId);
        return set;
    }

    /**
     * Semi-blocked addresses are history rows the DAO reports as semi-blocked now, excluding this
     * nic's rows. They are used only when the subnet is otherwise full.
     */
    private IpaddressSet semiBlockedIpaddress(Connection conn, int nicId)
        throws SQLException
    {
        IpaddressSet set = new IpaddressSet();

        AddressAllocationHistoryDAO histDao = daos.getAddressAllocationHistoryDao();
        Date now = new Date();
        set.addAllocationHistory(histDao.findSemiblockedBySubnetworkId(
                    conn, subnet.getId(), now), nicId);
        return set;
    }

}
