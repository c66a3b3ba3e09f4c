/*
 * Tests the IP system and operating system components against the test container. setUp clears and
 * reseeds the rows in the 6400–6499 range and maps workflows to devices. Each test files a
 * request, checks which workflow and variables it got, and waits for it to end without error. It
 * then reads the resulting network_interface and route rows back with SQL. Device 6403 has no
 * workflow of its own but is associated with software product 6490, which has workflows, so its
 * requests go through the operating system. Device 6402 has neither.
 */
package com.quasavio.ejb.dcm.interaction;

import static com.quasavio.ejb.dcm.interaction.ComponentTests.fails;
import static com.quasavio.kanaha.de.workflow.Requests.awaitEnd;
import static com.quasavio.kanaha.de.workflow.Requests.variable;
import static com.quasavio.ejb.dcm.interaction.ComponentTests.workflow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.quasavio.ejb.TestContainer;
import com.quasavio.kanaha.de.workflow.Requests;

import org.junit.Before;
import org.junit.Test;

/**
 * IPSystemComponent and, where no workflow is mapped to the device, OperatingSystemComponent.
 */
public class IPSystemComponentTest
{
    /**
     * Builds nic, subnetwork, managed flag and the gateway of the interface's default route (the
     * route with no subnetwork) into one string, bound to system id and IP address. When there is
     * no default route the string ends in a blank after the flag, as the operating-system test
     * expects.
     */
    private static final String ITF = "SELECT n.nic_id || ' ' || n.subnetwork_id || ' ' || n.managed || ' ' || r.gateway"
        + " FROM network_interface n LEFT JOIN route r ON r.network_interface_id = n.id AND r.subnetwork_id IS NULL"
        + " WHERE n.system_id = ? AND n.ipaddress = ?";
    /**
     * Lists every route of interface 6430 in id order as subnetwork>gateway, with 0 standing for
     * the default route, so both order and duplicates show in one string.
     */
    private static final String ROUTES = "SELECT LISTAGG(NVL(subnetwork_id, 0) || '>' || gateway, ',')"
        + " WITHIN GROUP (ORDER BY id) FROM route WHERE network_interface_id = 6430";

    /**
     * Created fresh before every test from the container's homes.
     */
    private IPSystemComponent ipSystem;
    private OperatingSystemComponent os;

    @Before
    public void setUp() throws Exception
    {
        ipSystem = ((IPSystemComponentHome) TestContainer.home("IPSystemComponent", IPSystemComponentHome.class)).create();
        os = ((OperatingSystemComponentHome) TestContainer.home("OperatingSystemComponent",
            OperatingSystemComponentHome.class)).create();
        // Selects the interfaces of every system in the range, so routes and objects of interfaces
        // with ids outside the range are cleared as well.
        String itfs = " IN (SELECT id FROM network_interface WHERE system_id BETWEEN 6400 AND 6499)";
        // Routes and objects are deleted before the interfaces because this subquery finds them
        // through network_interface rows; deleting the interfaces first would leave those rows
        // behind.
        TestContainer.sql("DELETE FROM route WHERE id BETWEEN 6400 AND 6499 OR network_interface_id" + itfs);
        TestContainer.sql("DELETE FROM dcm_object WHERE id BETWEEN 6400 AND 6499 OR id" + itfs);
        TestContainer.sql("DELETE FROM network_interface WHERE system_id BETWEEN 6400 AND 6499");
        TestContainer.sql("DELETE FROM nic WHERE system_id BETWEEN 6400 AND 6499");
        TestContainer.sql("DELETE FROM routing_info WHERE group_id = 6440");
        TestContainer.sql("DELETE FROM software_association WHERE managed_system_id BETWEEN 6400 AND 6499");
        // Devices d0 to d3, the operating system object 6490 with no type, and the object of
        // interface 6430.
        TestContainer.sql("INSERT INTO dcm_object (id, type_id, name) VALUES (6400, 1, 'd0'), (6401, 1, 'd1'),"
            + " (6402, 1, 'd2'), (6403, 1, 'd3'), (6490, NULL, 'os'), (6430, 8, 'eth3')");
        // Only d0 and d3 get a NIC, so d1 can be used to show the no-NIC failure.
        TestContainer.sql("INSERT INTO nic (id, system_id) VALUES (6410, 6400), (6413, 6403)");
        // MERGE keeps the insert repeatable, since software_product is not cleared above.
        TestContainer.sql("MERGE INTO software_product (id, product_type_id) KEY (id) VALUES (6490, 1)");
        TestContainer.sql("INSERT INTO software_association (product_id, managed_system_id) VALUES (6490, 6403)");
        // Interface 6430 on d0 has default route 6431 and route 6432 to subnet 6421, so removal
        // can show that only the default route goes.
        TestContainer.sql("INSERT INTO network_interface (id, system_id, ipaddress, managed) VALUES (6430, 6400, '192.0.2.43', 'Y')");
        TestContainer.sql("INSERT INTO route (id, network_interface_id, subnetwork_id, gateway) VALUES"
            + " (6431, 6430, NULL, '192.0.2.1'), (6432, 6430, 6421, '192.0.2.2')");
        // Routing group 6440 has one route to subnet 6422 and one default route; applyRoutingTable
        // copies these.
        TestContainer.sql("INSERT INTO routing_info (id, group_id, subnet_id, gateway) VALUES"
            + " (6441, 6440, 6422, '192.0.2.3'), (6442, 6440, NULL, '192.0.2.4')");
        // d0 gets three workflows and d1 only the first; 6402 and 6403 get none, and 6403 reaches
        // those of 6490 through its software association.
        Requests.mapWorkflows(6400, "1220000000", "1220000001", "1797000005");
        Requests.mapWorkflows(6401, "1220000000");
        Requests.mapWorkflows(6490, "1220000000", "1220000001", "1797000005", "1557000001", "11950001");
    }

    @Test
    public void addIPAddressRecordsTheInterfaceOnTheDefaultNicAndItsDefaultRoute() throws Exception
    {
        // With no NIC given, the only NIC of 6400, which is 6410, is chosen and passed as NICID.
        Integer id = ipSystem.addIPAddress(6400, null, null, 6420, "eth0", "192.0.2.40", "192.0.2.1", true);
        assertEquals("wf-6400-1220000000", workflow(id));
        assertEquals("6410", variable(id, "NICID"));
        assertNull(awaitEnd(id));
        // Reads 6410, subnet 6420, Y from the last argument true, and the gateway stored as the
        // default route.
        assertEquals("6410 6420 Y 192.0.2.1", TestContainer.value(ITF, 6400, "192.0.2.40"));
        // 6401 has a mapped workflow but no NIC, so the call fails with ejbNoNicsForDevice.
        fails("ejbNoNicsForDevice", () -> ipSystem.addIPAddress(6401, null, null, 6420, "eth0", "192.0.2.41", null, true));
    }

    @Test
    public void addIPAddressWithoutAWorkflowGoesThroughTheOperatingSystem() throws Exception
    {
        Integer id = ipSystem.addIPAddress(6403, null, null, 6420, "eth0", "192.0.2.44", "192.0.2.1", false);
        // The request runs under the workflow of 6490, with the device itself passed as DeviceID.
        assertEquals("wf-6490-1220000000", workflow(id));
        assertEquals("6403", variable(id, "DeviceID"));
        assertNull(awaitEnd(id));
        // The managed argument false is stored as N.
        assertEquals("6413 6420 N 192.0.2.1", TestContainer.value(ITF, 6403, "192.0.2.44"));
        // 6402 has neither a workflow nor an operating system.
        fails("ejbNoOperatingSystem", () -> ipSystem.removeIPAddress(6402, null, 6420, "192.0.2.45"));
    }

    @Test
    public void removeIPAddressDeletesTheInterfaceAndItsDefaultRoute() throws Exception
    {
        Integer id = ipSystem.removeIPAddress(6400, null, 6420, "192.0.2.43");
        assertEquals("192.0.2.43", variable(id, "IPAddress"));
        assertNull(awaitEnd(id));
        assertNull(TestContainer.value("SELECT id FROM network_interface WHERE id = 6430"));
        // Route 6432 has a subnet and survives; only the default route 6431 is deleted with the
        // interface.
        assertEquals("6432", TestContainer.value("SELECT LISTAGG(id, ',') FROM route WHERE network_interface_id = 6430").toString());
    }

    @Test
    public void applyRoutingTableCopiesTheRoutesAfterRemovingTheOldOnesWhenAsked() throws Exception
    {
        // true removes 6431 and 6432 first, so only the two copied routes from group 6440 remain,
        // in id order.
        Integer id = ipSystem.applyRoutingTable(6400, null, 6440, 6430, true);
        assertEquals("true", variable(id, "RemoveExistingRoutes"));
        assertNull(awaitEnd(id));
        assertEquals("6422>192.0.2.3,0>192.0.2.4", TestContainer.value(ROUTES));
        // false keeps the existing routes and appends new copies, so the list doubles.
        assertNull(awaitEnd(ipSystem.applyRoutingTable(6400, null, 6440, 6430, false)));
        assertEquals("6422>192.0.2.3,0>192.0.2.4,6422>192.0.2.3,0>192.0.2.4", TestContainer.value(ROUTES));
    }

    @Test
    public void operatingSystemJobsTargetTheDeviceOperatingSystem() throws Exception
    {
        // With no NIC given, 6413 is chosen; the null gateway creates no default route.
        Integer id = os.addIPAddress(6403, null, null, 6420, "eth1", "192.0.2.46", null, true);
        assertEquals("6413", variable(id, "NICID"));
        assertNull(awaitEnd(id));
        assertEquals("6413 6420 Y ", TestContainer.value(ITF, 6403, "192.0.2.46"));
        // The first id is the request made above; removeIPAddress then deletes the interface it
        // created.
        Integer[] ids = {id, os.removeIPAddress(6403, null, 6420, "192.0.2.46"),
            os.applyRoutingTable(6403, null, 6440, 6430, true), os.softwareReboot(6403), os.softwareRebootSync(6403),
            os.softwareRebootAsync(6403)};
        // domains[i] is the workflow expected for ids[i]; both synchronous and plain reboot expect
        // the same one.
        String[] domains = {"1220000000", "1220000001", "1797000005", "1557000001", "1557000001", "11950001"};
        for (int i = 0; i < ids.length; i++)
        {
            assertEquals("wf-6490-" + domains[i], workflow(ids[i]));
            assertEquals("6403", variable(ids[i], "DeviceID"));
            assertNull(awaitEnd(ids[i]));
        }
        // removeIPAddress has deleted the interface added at the start.
        assertNull(TestContainer.value(ITF, 6403, "192.0.2.46"));
        // 6402 has no operating system, so both reboot and routing fail.
        fails("ejbNoOperatingSystem", () -> os.softwareReboot(6402));
        fails("ejbNoOperatingSystem", () -> os.applyRoutingTable(6402, null, 6440, 6430, false));
    }
}
