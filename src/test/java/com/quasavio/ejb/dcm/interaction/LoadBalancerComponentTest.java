/*
 * Tests the load balancer component. Each test files a request for load balancer 6200 and waits
 * for it to end. It then checks the virtual_ip and real_ip rows that the request's post step wrote
 * or removed. setUp clears the 6200–6299 range. It seeds server 6201 with two interfaces, one on
 * no NIC and one on NIC 6213, plus virtual IP 6250.
 */
package com.quasavio.ejb.dcm.interaction;

import static com.quasavio.ejb.dcm.interaction.ComponentTests.fails;
import static com.quasavio.kanaha.de.workflow.Requests.awaitEnd;
import static com.quasavio.kanaha.de.workflow.Requests.variable;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.quasavio.ejb.TestContainer;
import com.quasavio.kanaha.de.workflow.Requests;

import org.junit.Before;
import org.junit.Test;

public class LoadBalancerComponentTest
{
    /**
     * Renders a real IP of virtual IP 6250 as port, protocol, weight and max connections for the
     * interface bound to the parameter.
     */
    private static final String RIP = "SELECT port || ' ' || protocol || ' ' || weight || ' ' || max_connections"
        + " FROM real_ip WHERE virtual_ip_id = 6250 AND network_interface_id = ?";

    private LoadBalancerComponent lb;

    @Before
    public void setUp() throws Exception
    {
        lb = ((LoadBalancerComponentHome) TestContainer.home("LoadBalancerComponent", LoadBalancerComponentHome.class)).create();
        // Real IPs are deleted before the virtual IPs and interfaces they refer to.
        TestContainer.sql("DELETE FROM real_ip WHERE network_interface_id BETWEEN 6200 AND 6299");
        TestContainer.sql("DELETE FROM virtual_ip WHERE load_balancer_id = 6200");
        TestContainer.sql("DELETE FROM network_interface WHERE id BETWEEN 6200 AND 6299");
        TestContainer.sql("DELETE FROM dcm_object WHERE id BETWEEN 6200 AND 6299");
        TestContainer.sql("INSERT INTO dcm_object (id, type_id, name) VALUES (6200, 6, 'lb'), (6201, 1, 's1'),"
            + " (6211, 8, 'eth0'), (6212, 8, 'eth1')");
        // 6211 has no NIC and 6212 does; addServer picks 6211 by that difference.
        TestContainer.sql("INSERT INTO network_interface (id, system_id, nic_id, ipaddress, managed) VALUES"
            + " (6211, 6201, NULL, '192.0.2.11', 'Y'), (6212, 6201, 6213, '192.0.2.12', 'Y')");
        TestContainer.sql("INSERT INTO virtual_ip (id, name, load_balancer_id, address, out_tcp_port)"
            + " VALUES (6250, 'vip', 6200, '192.0.2.50', 8080)");
        Requests.mapWorkflows(6200, "1166000005", "1166000006", "1166000007", "1166000008", "17650000", "17650001");
    }

    @Test
    public void createAndRemoveVirtualIP() throws Exception
    {
        // The arguments are name, address, first and last inbound port, outbound port and
        // balancing algorithm; the test expects no ClusterID variable.
        Integer id = lb.createVirtualIP(6200, null, "web", "192.0.2.60", 80, 81, 8081, "rr");
        assertEquals("192.0.2.60", variable(id, "VirtualIPAddress"));
        assertNull(variable(id, "ClusterID"));
        assertNull(awaitEnd(id));
        // The new virtual IP's id is chosen by the post step, so it is looked up by name and load
        // balancer.
        Object vipId = TestContainer.value("SELECT id FROM virtual_ip WHERE name = 'web' AND load_balancer_id = 6200");
        assertEquals("80 81 8081 rr", TestContainer.value("SELECT in_tcp_port_first || ' ' || in_tcp_port_last"
            + " || ' ' || out_tcp_port || ' ' || balancing_algorithm FROM virtual_ip WHERE id = ?", vipId));
        // A real IP attached to the new virtual IP shows that removeVirtualIP deletes it along
        // with the virtual IP.
        TestContainer.sql("INSERT INTO real_ip (id, virtual_ip_id, network_interface_id) VALUES (6290, ?, 6211)", vipId);
        id = lb.removeVirtualIP(6200, ((Number) vipId).intValue());
        assertNull(awaitEnd(id));
        assertNull(TestContainer.value("SELECT id FROM virtual_ip WHERE id = ?", vipId));
        assertNull(TestContainer.value("SELECT id FROM real_ip WHERE id = 6290"));
    }

    @Test
    public void addAndRemoveServerWriteTheRealIPOfItsInterface() throws Exception
    {
        Integer id = lb.addServer(6200, 6201, 6250, 8000, null, 2.0, 50);
        // The weight 2.0 reaches the request as the string "2.0" and is stored as 2, as the row
        // check shows.
        assertEquals("2.0", variable(id, "Weight"));
        assertNull(awaitEnd(id));
        // The interface on no NIC is taken; a protocol left out becomes TCP.
        assertEquals("8000 TCP 2 50", TestContainer.value(RIP, 6211));
        // A second addServer for the same server and virtual IP replaces the real IP instead of
        // adding one, so the count stays 1.
        assertNull(awaitEnd(lb.addServer(6200, 6201, 6250, 9000, "UDP", 1.0, 60)));
        assertEquals("9000 UDP 1 60", TestContainer.value(RIP, 6211));
        assertEquals(1L, TestContainer.value("SELECT COUNT(*) FROM real_ip WHERE virtual_ip_id = 6250"));
        id = lb.removeServer(6200, 6201, 6250);
        // The virtual IP the server leaves is passed as SourceVIPID.
        assertEquals("6250", variable(id, "SourceVIPID"));
        assertNull(awaitEnd(id));
        assertNull(TestContainer.value(RIP, 6211));
    }

    @Test
    public void addAndRemoveRealIP() throws Exception
    {
        Integer id = lb.addRealIPToVirtualIP(6200, 6212, 80, "TCP", 1.5, 10, 6250);
        assertEquals("6212", variable(id, "NetworkInterfaceID"));
        assertNull(awaitEnd(id));
        assertEquals("80 TCP 1.5 10", TestContainer.value(RIP, 6212));
        // Adding the same interface to the same virtual IP again fails with deRealIPExistsAlready.
        fails("deRealIPExistsAlready", () -> lb.addRealIPToVirtualIP(6200, 6212, 80, "TCP", 1.5, 10, 6250));
        // The real IP's id is assigned by the post step, so it is read back by interface before
        // removal.
        Object ripId = TestContainer.value("SELECT id FROM real_ip WHERE network_interface_id = 6212");
        id = lb.removeRealIPFromVirtualIP(6200, ((Number) ripId).intValue());
        assertNull(awaitEnd(id));
        assertNull(TestContainer.value(RIP, 6212));
    }

    /**
     * A post step that fails with an unchecked error (the server has no interface) still ends its
     * request, failed.
     */
    @Test
    public void uncheckedErrorOfThePostStepEndsTheRequestFailed() throws Exception
    {
        Integer id = lb.addServer(6200, 6202, 6250, 8000, null, 1.0, 10);
        assertEquals("unexpectedDeploymentError", awaitEnd(id));
        // Besides returning the error code, the request row is marked unsuccessful.
        assertEquals("N", TestContainer.value("SELECT success_b FROM request WHERE request_id = ?", id));
    }
}
