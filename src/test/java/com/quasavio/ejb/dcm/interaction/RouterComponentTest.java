/*
 * Tests the router component. setUp clears the 4700–4799 range and seeds router 4700 with
 * interface 4711 and server 4701 with interface 4712. It also maps the create-route and
 * remove-route workflows to the router. Routes are created and removed through requests whose post
 * steps write the route table. An interface on another device is refused.
 */
package com.quasavio.ejb.dcm.interaction;

import static com.quasavio.ejb.dcm.interaction.ComponentTests.fails;
import static com.quasavio.kanaha.de.workflow.Requests.awaitEnd;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.quasavio.ejb.TestContainer;
import com.quasavio.kanaha.de.workflow.Requests;

import org.junit.Before;
import org.junit.Test;

public class RouterComponentTest
{
    private RouterComponent router;

    @Before
    public void setUp() throws Exception
    {
        router = ((RouterComponentHome) TestContainer.home("RouterComponent", RouterComponentHome.class)).create();
        // Routes are deleted before the interfaces they refer to.
        TestContainer.sql("DELETE FROM route WHERE network_interface_id BETWEEN 4700 AND 4799");
        TestContainer.sql("DELETE FROM network_interface WHERE id BETWEEN 4700 AND 4799");
        TestContainer.sql("DELETE FROM dcm_object WHERE id BETWEEN 4700 AND 4799");
        TestContainer.sql("INSERT INTO dcm_object (id, type_id, name) VALUES (4700, 7, 'router'), (4701, 1, 's1'),"
            + " (4711, 8, 'eth0'), (4712, 8, 'eth1')");
        // 4711 belongs to the router and 4712 to the server, which the refusal test relies on.
        TestContainer.sql("INSERT INTO network_interface (id, system_id) VALUES (4711, 4700), (4712, 4701)");
        Requests.mapWorkflows(4700, RouterComponentBean.CREATE_ROUTE_REQUEST_TYPE_ID,
            RouterComponentBean.REMOVE_ROUTE_REQUEST_TYPE_ID);
    }

    @Test
    public void createAndRemoveRoute() throws Exception
    {
        Integer id = router.createRoute(4700, 4711, 4750, "192.0.2.1");
        assertNull(awaitEnd(id));
        // The post step assigns the route id, so it is looked up by interface, subnetwork and
        // gateway.
        Object routeId = TestContainer.value("SELECT id FROM route WHERE network_interface_id = 4711"
            + " AND subnetwork_id = 4750 AND gateway = '192.0.2.1'");
        assertNotNull(routeId);
        id = router.removeRoute(4700, ((Number) routeId).intValue());
        assertNull(awaitEnd(id));
        assertNull(TestContainer.value("SELECT id FROM route WHERE id = ?", routeId));
    }

    @Test
    public void interfaceOfAnotherDeviceIsRefused() throws Exception
    {
        // Interface 4712 belongs to server 4701, not to router 4700, so the call fails with
        // dcmInvalidAssociation.
        fails("dcmInvalidAssociation", () -> router.createRoute(4700, 4712, 4750, "192.0.2.1"));
    }
}
