/*
 * Tests the switch, switch fabric and firewall components. setUp maps workflows under id 1 and
 * clears the rows of ids 8100 to 8212. It seeds fabric 8100 with two switches, two ports, VLAN
 * 8160, and a firewall whose two interfaces carry ACL 8250. Each test checks the request's
 * workflow and variables through Requests.describe and waits for the request to end. It then
 * queries what the post step changed in vlan, switch_port or acl_network_interface.
 */
package com.quasavio.ejb.dcm.interaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.quasavio.ejb.TestContainer;
import com.quasavio.kanaha.de.workflow.Requests;

import org.junit.Before;
import org.junit.Test;

/**
 * Switch, SwitchFabric and Firewall components: each request through the deployment engine
 * stand-in and the post step it starts.
 */
public class NetworkComponentsTest
{
    /**
     * The components are created fresh before every test.
     */
    private SwitchComponent switches;
    private FirewallComponent firewall;

    @Before
    public void setUp() throws Exception
    {
        // These workflows are mapped under id 1; describe output starts with the one a request
        // got.
        Requests.mapWorkflows(1, "1166000000", "1166000001", "1166000002", "1166000003", "1166000004",
            "1166000012", "1166000013", "1166000014", "1436000001");
        switches = ((SwitchComponentHome) TestContainer.home("SwitchComponent", SwitchComponentHome.class)).create();
        firewall = ((FirewallComponentHome) TestContainer.home("FirewallComponent", FirewallComponentHome.class)).create();
        TestContainer.sql("DELETE FROM dcm_object WHERE id BETWEEN 8101 AND 8212");
        TestContainer.sql("DELETE FROM switch WHERE switch_fabric_id = 8100");
        TestContainer.sql("DELETE FROM switch_port WHERE switch_id = 8101");
        TestContainer.sql("DELETE FROM vlan WHERE switch_fabric_id = 8100");
        TestContainer.sql("DELETE FROM network_interface WHERE system_id = 8201");
        TestContainer.sql("DELETE FROM acl_network_interface WHERE network_interface_id IN (8211, 8212, 8219)");
        // The firewall object 8201 has no type.
        TestContainer.sql("INSERT INTO dcm_object (id, type_id, name) VALUES (8101, 7, 'sw1'), (8102, 7, 'sw2'),"
            + " (8201, NULL, 'fw'), (8211, 8, 'eth0'), (8212, 8, 'eth1')");
        // Two switches share fabric 8100, so fabric jobs fan out to two requests and VLANs are per
        // fabric.
        TestContainer.sql("INSERT INTO switch (id, switch_fabric_id) VALUES (8101, 8100), (8102, 8100)");
        // Both ports have number 1 and differ only in module (none versus A), so a lookup must use
        // the module to tell them apart.
        TestContainer.sql("INSERT INTO switch_port (id, switch_id, port_module, port_number, vlan_id, enabled)"
            + " VALUES (8111, 8101, NULL, 1, NULL, 'Y'), (8112, 8101, 'A', 1, NULL, 'Y')");
        TestContainer.sql("INSERT INTO vlan (id, name, vlan_number, in_maintenance, subnetwork_id, switch_fabric_id)"
            + " VALUES (8160, 'red', 7, 'N', 8150, 8100)");
        TestContainer.sql("INSERT INTO network_interface (id, system_id, managed) VALUES (8211, 8201, 'Y'), (8212, 8201, 'Y')");
        TestContainer.sql("INSERT INTO acl_network_interface (acl_id, network_interface_id, acl_type, enabled)"
            + " VALUES (8250, 8211, 2, 'Y'), (8250, 8212, 1, 'N')");
    }

    /**
     * Shorthand for a single-value query without parameters.
     */
    private static Object value(String sql) throws Exception
    {
        return TestContainer.value(sql);
    }

    @Test
    public void createVlanAddsItToTheFabricUnlessItsNumberIsThere() throws Exception
    {
        Integer id = switches.createVLAN(8101, "blue", 42, 8150);
        // describe yields the workflow id followed by name=value for each listed variable, in the
        // order given.
        assertEquals("1166000000 SwitchID=8101 VLANName=blue VLANNumber=42 SubnetworkID=8150",
            Requests.describe(id, "SwitchID", "VLANName", "VLANNumber", "SubnetworkID"));
        assertNull(Requests.awaitEnd(id));
        // The VLAN is stored on the fabric of switch 8101 and is not in maintenance.
        assertEquals("blue 8150 N", value("SELECT name || ' ' || subnetwork_id || ' ' || in_maintenance FROM vlan"
            + " WHERE vlan_number = 42 AND switch_fabric_id = 8100"));
        // Switch 8102 is on the same fabric, where number 42 already exists, so nothing is added
        // and only blue remains.
        assertNull(Requests.awaitEnd(switches.createVLAN(8102, "green", 42, 8151)));
        assertEquals("blue", value("SELECT LISTAGG(name, ',') FROM vlan WHERE vlan_number = 42"));
    }

    @Test
    public void createVlanOnAnUnknownSwitchFailsInThePostStep() throws Exception
    {
        // The post step cannot resolve switch 8109, so the request ends with
        // deInvalidVariableValue and writes no VLAN.
        assertEquals("deInvalidVariableValue", Requests.awaitEnd(switches.createVLAN(8109, "blue", 43, 8150)));
        assertEquals(new Long(0), value("SELECT COUNT(*) FROM vlan WHERE vlan_number = 43"));
    }

    @Test
    public void removeVlanDeletesIt() throws Exception
    {
        Integer id = switches.removeVLAN(8101, 8160);
        assertEquals("1166000001 SwitchID=8101 VLANID=8160", Requests.describe(id, "SwitchID", "VLANID"));
        assertNull(Requests.awaitEnd(id));
        assertNull(value("SELECT id FROM vlan WHERE id = 8160"));
    }

    @Test
    public void movePortToVlanWithoutModuleFindsThePortByNumber() throws Exception
    {
        // Source VLAN 8161 is not seeded; with a null module only port 8111 matches and moves to
        // 8160.
        Integer id = switches.movePortToVLAN(8101, 8161, 8160, null, 1);
        assertEquals("1166000002 SourceVLANID=8161 DestinationVLANID=8160 PortModule=null PortNumber=1",
            Requests.describe(id, "SourceVLANID", "DestinationVLANID", "PortModule", "PortNumber"));
        assertNull(Requests.awaitEnd(id));
        assertEquals(new Integer(8160), value("SELECT vlan_id FROM switch_port WHERE id = 8111"));
        assertNull(value("SELECT vlan_id FROM switch_port WHERE id = 8112"));
    }

    @Test
    public void turnPortOffAndOnFindThePortByModuleAndNumber() throws Exception
    {
        Integer id = switches.turnPortOff(8101, "A", 1);
        assertEquals("1166000004 SwitchID=8101 PortModule=A PortNumber=1",
            Requests.describe(id, "SwitchID", "PortModule", "PortNumber"));
        assertNull(Requests.awaitEnd(id));
        // In id order, port 8111 stays on and port 8112, module A, is turned off.
        assertEquals("Y N", value("SELECT LISTAGG(enabled, ' ') WITHIN GROUP (ORDER BY id) FROM switch_port WHERE switch_id = 8101"));
        assertNull(Requests.awaitEnd(switches.turnPortOn(8101, "A", 1)));
        assertEquals("Y", value("SELECT enabled FROM switch_port WHERE id = 8112"));
    }

    @Test
    public void fabricVlanJobsMakeOneRequestPerSwitch() throws Exception
    {
        SwitchFabricComponent fabric = ((SwitchFabricComponentHome) TestContainer.home("SwitchFabricComponent",
            SwitchFabricComponentHome.class)).create();
        // One request per switch of the fabric: ids[0] for 8101 and ids[1] for 8102.
        Integer[] ids = fabric.createVLAN(8100, "blue", 44, 8150);
        assertEquals("1166000000 SwitchID=8101 VLANNumber=44", Requests.describe(ids[0], "SwitchID", "VLANNumber"));
        assertEquals("1166000000 SwitchID=8102 VLANNumber=44", Requests.describe(ids[1], "SwitchID", "VLANNumber"));
        assertEquals(2, ids.length);
        assertNull(Requests.awaitEnd(ids[0]));
        assertNull(Requests.awaitEnd(ids[1]));
        // Both post steps ran, but the VLAN number is stored once for the fabric.
        assertEquals(new Long(1), value("SELECT COUNT(*) FROM vlan WHERE vlan_number = 44"));
        ids = fabric.removeVLAN(8100, 8160);
        assertEquals("1166000001 SwitchID=8102 VLANID=8160", Requests.describe(ids[1], "SwitchID", "VLANID"));
        assertNull(Requests.awaitEnd(ids[0]));
        assertNull(Requests.awaitEnd(ids[1]));
        assertNull(value("SELECT id FROM vlan WHERE id = 8160"));
        // For an unknown fabric no requests are made and null is returned instead of an array.
        assertNull(fabric.createVLAN(8109, "blue", 44, 8150));
    }

    @Test
    public void addAclIsARequestOnly() throws Exception
    {
        Integer id = firewall.addACL(8201, 8251);
        assertEquals("1166000012 FirewallID=8201 ACLID=8251", Requests.describe(id, "FirewallID", "ACLID"));
        assertNull(Requests.awaitEnd(id));
        // No ACL rows are written: both seeded rows remain and no row for 8251 appears.
        assertEquals(new Long(2), value("SELECT COUNT(*) FROM acl_network_interface WHERE network_interface_id IN (8211, 8212)"));
    }

    @Test
    public void removeAclDeletesItFromEveryInterfaceOfTheFirewall() throws Exception
    {
        // 8219 is no interface of firewall 8201, so its row must survive removeACL.
        TestContainer.sql("INSERT INTO acl_network_interface (acl_id, network_interface_id, acl_type, enabled)"
            + " VALUES (8250, 8219, 1, 'Y')");
        Integer id = firewall.removeACL(8201, 8250);
        assertEquals("1166000013 FirewallID=8201 ACLID=8250", Requests.describe(id, "FirewallID", "ACLID"));
        assertNull(Requests.awaitEnd(id));
        assertEquals("8219", String.valueOf(value("SELECT LISTAGG(network_interface_id, ',') FROM acl_network_interface"
            + " WHERE acl_id = 8250")));
    }

    @Test
    public void enableAndDisableAclRewriteTheInterfaceRow() throws Exception
    {
        // The row of 8211 is rewritten in place from ACL 8250 type 2 to ACL 8251 type 3 and
        // enabled.
        Integer id = firewall.enableACL(8201, 8211, 8251, 3);
        assertEquals("1166000014 ACLID=8251 DestinationNetworkInterfaceID=8211 ACLType=3",
            Requests.describe(id, "ACLID", "DestinationNetworkInterfaceID", "ACLType"));
        assertNull(Requests.awaitEnd(id));
        String row = "SELECT LISTAGG(acl_id || ' ' || acl_type || ' ' || enabled, ',') FROM acl_network_interface"
            + " WHERE network_interface_id = 8211";
        assertEquals("8251 3 Y", value(row));
        // Disabling keeps the ACL and type and only sets enabled to N.
        id = firewall.disableACL(8201, 8211, 8251);
        assertEquals("1436000001 ACLID=8251 DestinationNetworkInterfaceID=8211",
            Requests.describe(id, "ACLID", "DestinationNetworkInterfaceID"));
        assertNull(Requests.awaitEnd(id));
        assertEquals("8251 3 N", value(row));
        // Enabling again rewrites the type to 2 and sets enabled back to Y.
        assertNull(Requests.awaitEnd(firewall.enableACL(8201, 8211, 8251, 2)));
        assertEquals("8251 2 Y", value(row));
    }
}
