/*
 * Drives the FaultManagement bean with failure and repair events for servers, cluster admin
 * servers, load balancers, switches and network interfaces. The checks read the failed and
 * in_maintenance flags in dcm_object and the rows in the recommendation table. setUp calls
 * tearDown first and then seeds one application, its cluster 9202 with admin server 9205, two
 * servers, a load balancer tied to the cluster through a virtual IP, and a switch with one
 * addressed interface. tearDown runs again after each test and also removes the cluster's
 * recommendations.
 */
package com.quasavio.ejb.faultmanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.quasavio.ejb.TestContainer;
import com.quasavio.kanaha.util.exception.ObjectNotFoundException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class FaultManagementTest
{
    private FaultManagement faults;

    @Before
    public void setUp() throws Exception
    {
        faults = ((FaultManagementHome) TestContainer.home("FaultManagement", FaultManagementHome.class)).create();
        // Cleaning up before inserting means a run aborted before its @After cannot leave
        // duplicate ids behind.
        tearDown();
        // Server 9203 starts healthy and in the cluster, while 9204 starts failed and is only
        // dedicated to it. The application and the cluster have no failed value.
        TestContainer.sql("INSERT INTO dcm_object (id, type_id, name, failed, in_maintenance) VALUES "
            + "(9201, 4, 'shop', NULL, 'N'), (9202, 2, 'web', NULL, 'N'), (9203, 1, 's1', 'N', 'N'), "
            + "(9204, 1, 's2', 'Y', 'N'), (9205, 5, 'admin', 'N', NULL), (9206, 6, 'lb', 'N', NULL), "
            + "(9207, 7, 'sw', 'N', NULL), (9208, 8, 'eth0', 'N', NULL)");
        TestContainer.sql("INSERT INTO application (id) VALUES (9201)");
        TestContainer.sql("INSERT INTO cluster (id, application_id, cluster_admin_server_id) VALUES (9202, 9201, 9205)");
        TestContainer.sql("INSERT INTO server (id, cluster_id, dedicated_cluster_id) VALUES (9203, 9202, NULL), (9204, NULL, 9202)");
        TestContainer.sql("INSERT INTO cluster_admin_server (id) VALUES (9205)");
        TestContainer.sql("INSERT INTO load_balancer (id) VALUES (9206)");
        // This virtual IP row is the only link from load balancer 9206 to cluster 9202, and the
        // maintenance test depends on it.
        TestContainer.sql("INSERT INTO virtual_ip (id, load_balancer_id, cluster_id) VALUES (9209, 9206, 9202)");
        TestContainer.sql("INSERT INTO switch (id) VALUES (9207)");
        // The interface's address is what lets managedSystemEvent find switch 9207 by IP.
        TestContainer.sql("INSERT INTO network_interface (id, system_id, ipaddress) VALUES (9208, 9207, '192.0.2.7')");
    }

    @After
    public void tearDown() throws Exception
    {
        String[] tables = {"dcm_object", "application", "cluster", "server", "cluster_admin_server", "load_balancer",
            "virtual_ip", "switch", "network_interface"};
        for (int i = 0; i < tables.length; i++)
        {
            // One id range is enough for every table because all fixture ids, including virtual IP
            // 9209, fall within 9201–9209.
            TestContainer.sql("DELETE FROM " + tables[i] + " WHERE id BETWEEN 9201 AND 9209");
        }
        TestContainer.sql("DELETE FROM recommendation WHERE cluster_id = 9202");
    }

    private Object failed(int id) throws Exception
    {
        return TestContainer.value("SELECT failed FROM dcm_object WHERE id = ?", id);
    }

    private Object inMaintenance(int id) throws Exception
    {
        return TestContainer.value("SELECT in_maintenance FROM dcm_object WHERE id = ?", id);
    }

    @Test
    public void serverFailureAndRepairGiveRecommendations() throws Exception
    {
        // A failure event sets failed to Y and records a type 3 recommendation for the server. A
        // repair event on the already failed 9204 sets it to N and records type 2.
        faults.serverEvent(9203, true);
        assertEquals("Y", failed(9203));
        assertEquals(3, TestContainer.value("SELECT recommendation_type_id FROM recommendation WHERE server_id = 9203"));
        faults.serverEvent(9204, false);
        assertEquals("N", failed(9204));
        assertEquals(2, TestContainer.value("SELECT recommendation_type_id FROM recommendation WHERE server_id = 9204"));
    }

    @Test
    public void adminServerAndLoadBalancerPutTheirClustersInMaintenance() throws Exception
    {
        // A failed admin server flags itself and puts its cluster into maintenance. The load
        // balancer does the same through the virtual IP's cluster, and the false events lift the
        // maintenance again.
        faults.adminServerEvent(9205, true);
        assertEquals("Y", failed(9205));
        assertEquals("Y", inMaintenance(9202));
        faults.adminServerEvent(9205, false);
        assertEquals("N", inMaintenance(9202));
        faults.loadBalancerEvent(9206, true);
        assertEquals("Y", failed(9206));
        assertEquals("Y", inMaintenance(9202));
        faults.loadBalancerEvent(9206, false);
        assertEquals("N", inMaintenance(9202));
    }

    @Test
    public void switchInterfaceAndAddressEvents() throws Exception
    {
        faults.switchEvent(9207, true);
        assertEquals("Y", failed(9207));
        faults.networkInterfaceEvent(9208, true);
        assertEquals("Y", failed(9208));
        // An event addressed by IP is resolved through network_interface to the owning system
        // 9207, whose failed flag is cleared.
        faults.managedSystemEvent("192.0.2.7", false);
        assertEquals("N", failed(9207));
        try
        {
            // An address with no matching interface row raises ObjectNotFoundException with the
            // code faultManagementException.
            faults.managedSystemEvent("192.0.2.99", true);
            fail();
        }
        catch (ObjectNotFoundException e)
        {
            assertEquals("faultManagementException", e.getErrorCode().getName());
        }
    }
}
