package com.quasavio.ejb.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.quasavio.ejb.TestContainer;
import com.quasavio.kanaha.util.exception.ObjectNotFoundException;

import java.sql.Timestamp;

import org.junit.Test;

public class IPAddressManagerTest
{
    @Test
    public void allocateSkipsBlockedAddressesKeepsTheNicsOwnAndFailsWhenFull() throws Exception
    {
        // Cleanup comes before setup, so the test can be run again on the same database.
        TestContainer.sql("DELETE FROM dcm_object WHERE id IN (3301, 3302, 3311)");
        TestContainer.sql("DELETE FROM address_allocation_history WHERE subnetwork_id = 3301");
        TestContainer.sql("INSERT INTO dcm_object (id, type_id, name) VALUES (3301, 10, 'net'), (3302, 2, 'c'), (3311, 8, 'eth0')");
        // MERGE inserts or replaces by id, so rerunning does not fail on rows kept from a previous
        // run.
        TestContainer.sql("MERGE INTO subnetwork (id, ipaddress, netmask) VALUES (3301, '10.1.0.0', '255.255.255.248')");
        TestContainer.sql("MERGE INTO cluster (id) VALUES (3302)");
        TestContainer.sql("MERGE INTO network_interface (id, nic_id, subnetwork_id, ipaddress) VALUES (3311, 3391, 3301, '10.1.0.1')");
        TestContainer.sql("MERGE INTO ipaddress_range (id, subnetwork_id, from_address, to_address) VALUES (3321, 3301, '10.1.0.2', '10.1.0.2')");
        TestContainer.sql("MERGE INTO routing_info (id, group_id, subnet_id, gateway) VALUES (3331, 3302, 3301, '10.1.0.4')");
        // Nic 3392 holds .5 until one hour (3600000 ms) from now, so no other nic may be given .5.
        TestContainer.sql("INSERT INTO address_allocation_history VALUES (3301, 3392, '10.1.0.5', ?, ?)",
            new Timestamp(System.currentTimeMillis() + 3600000), new Timestamp(System.currentTimeMillis()));
        // Both times lie an hour in the past, so this row for nic 3393 has run out but still
        // records .6.
        TestContainer.sql("INSERT INTO address_allocation_history VALUES (3301, 3393, '10.1.0.6', ?, ?)",
            new Timestamp(System.currentTimeMillis() - 3600000), new Timestamp(System.currentTimeMillis() - 3600000));
        IPAddressManager manager = ((IPAddressManagerHome) TestContainer.home("IPAddressManager", IPAddressManagerHome.class)).create();

        assertEquals("10.1.0.6", manager.allocateIpaddress(3301, 3393));
        // The history keeps one row for nic 3393, still with .6, so a re-allocation reuses its
        // row.
        assertEquals("10.1.0.6", TestContainer.value("SELECT ipaddress FROM address_allocation_history WHERE subnetwork_id = 3301 AND nic_id = 3393"));
        // With .1, .2, .4, .5 and .6 taken, the next nic is expected to get .3.
        assertEquals("10.1.0.3", manager.allocateIpaddress(3301, 3394));
        try
        {
            // Nothing is left after .3, so the allocation must fail with the "cannot allocate"
            // error code.
            manager.allocateIpaddress(3301, 3395);
            fail();
        }
        catch (InsufficientResourcesException e)
        {
            assertEquals("ejbCannotAllocateNewIP", e.getErrorCode().getName());
        }
    }

    @Test
    public void allocateReplacesABlockedStaticRowAndCountsAHeldSemiBlockedAddressOnce() throws Exception
    {
        TestContainer.sql("DELETE FROM address_allocation_history WHERE subnetwork_id IN (3401, 3402)");
        // MERGE, not DELETE and INSERT, sets up these objects; the history rows are cleared above.
        TestContainer.sql("MERGE INTO dcm_object (id, type_id, name) VALUES (3401, 10, 'net'), (3402, 10, 'net2'),"
            + " (3411, 8, 'eth0'), (3412, 8, 'eth0')");
        TestContainer.sql("MERGE INTO subnetwork (id, ipaddress, netmask) VALUES (3401, '10.2.0.0', '255.255.255.248'),"
            + " (3402, '10.3.0.0', '255.255.255.252')");
        TestContainer.sql("MERGE INTO network_interface (id, nic_id, subnetwork_id, ipaddress) VALUES"
            + " (3411, 3492, 3401, '10.2.0.1'), (3412, 3492, 3402, '10.3.0.1')");
        // The NULL end time is what the test's comment below calls a static row; nic 3491 holds
        // .1, which interface 3411 also uses.
        TestContainer.sql("INSERT INTO address_allocation_history VALUES (3401, 3491, '10.2.0.1', NULL, ?)",
            new Timestamp(System.currentTimeMillis()));
        TestContainer.sql("INSERT INTO address_allocation_history VALUES (3402, 3492, '10.3.0.1', ?, ?)",
            new Timestamp(System.currentTimeMillis() - 3600000), new Timestamp(System.currentTimeMillis() - 3600000));
        IPAddressManager manager = ((IPAddressManagerHome) TestContainer.home("IPAddressManager", IPAddressManagerHome.class)).create();

        // the static row's address is now another nic's: the nic gets a new address in its one row
        assertEquals("10.2.0.2", manager.allocateIpaddress(3401, 3491));
        assertEquals("10.2.0.2", TestContainer.value("SELECT ipaddress FROM address_allocation_history WHERE subnetwork_id = 3401"));
        // 10.3.0.1 is both held and semi-blocked: 10.3.0.2 is still free
        assertEquals("10.3.0.2", manager.allocateIpaddress(3402, 3493));
    }

    /**
     * An unknown subnet id must throw ObjectNotFoundException, not InsufficientResourcesException.
     */
    @Test(expected = ObjectNotFoundException.class)
    public void allocateOnAnUnknownSubnetFails() throws Exception
    {
        ((IPAddressManagerHome) TestContainer.home("IPAddressManager", IPAddressManagerHome.class)).create().allocateIpaddress(999999, 1);
    }
}
