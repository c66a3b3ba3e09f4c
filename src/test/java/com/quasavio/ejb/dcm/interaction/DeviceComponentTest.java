/*
 * Tests the device component bean on devices 6300, 6301 and 6302, and on the product 6390
 * installed on 6302. Each job returns a request id. workflow gives the workflow the request was
 * routed to, in the form wf-<object>-<type>; variable gives a stored request variable; and
 * awaitEnd returns null when the request ended without error. The service access point tests read
 * the protocol_end_point rows directly.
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

public class DeviceComponentTest
{
    /**
     * Renders the end point of device 6300 for application protocol 5 on port 22 as one line:
     * name, protocol type, authentication, host and default credentials id. In H2's Oracle mode a
     * NULL part concatenates as empty, so "ssh 1 Y Y " with its trailing space means no default
     * credentials.
     */
    private static final String SAP = "SELECT o.name || ' ' || t.protocol_type_id || ' ' || t.authentication || ' '"
        + " || t.host || ' ' || t.default_credentials_id FROM dcm_object o JOIN protocol_end_point t ON t.id = o.id"
        + " WHERE t.managed_system_id = 6300 AND t.app_protocol_id = 5 AND t.port = 22";

    private DeviceComponent device;

    @Before
    public void setUp() throws Exception
    {
        device = ((DeviceComponentHome) TestContainer.home("DeviceComponent", DeviceComponentHome.class)).create();
        // End point objects are found through protocol_end_point, so their dcm_object rows are
        // deleted before the end points themselves.
        TestContainer.sql("DELETE FROM dcm_object WHERE id BETWEEN 6300 AND 6399 OR id IN"
            + " (SELECT id FROM protocol_end_point WHERE managed_system_id BETWEEN 6300 AND 6399)");
        TestContainer.sql("DELETE FROM protocol_end_point WHERE managed_system_id BETWEEN 6300 AND 6399");
        TestContainer.sql("DELETE FROM properties WHERE object_id BETWEEN 6300 AND 6399");
        TestContainer.sql("DELETE FROM software_association WHERE managed_system_id BETWEEN 6300 AND 6399");
        TestContainer.sql("INSERT INTO dcm_object (id, type_id, name) VALUES (6300, 1, 'd1'), (6301, 1, 'd2'),"
            + " (6302, 1, 'd3'), (6390, NULL, 'os')");
        TestContainer.sql("MERGE INTO software_product (id, product_type_id) KEY (id) VALUES (6390, 1)");
        // Installed on 6302 through this association, 6390 is the product that the software reboot
        // jobs of 6302 go through; 6301 gets no such row.
        TestContainer.sql("INSERT INTO software_association (product_id, managed_system_id) VALUES (6390, 6302)");
        Requests.mapWorkflows(6300, "1194000000", "1557000000", "26850001", "1557000001", "11950001", "2092000000", "2092000001",
            "4450000", "4450003", "4450004", "4450005", "20700000", "3bdfce90-b7d1-11d7-a4bc-000255bf2598",
            "b9883db0-b87f-11d7-a985-000255bf2598");
        // 6390 maps only the two software reboot types, the ones that 6302 reaches through it.
        Requests.mapWorkflows(6390, "1557000001", "11950001");
    }

    @Test
    public void requestJobsSendTheirParameters() throws Exception
    {
        // Each row holds the request id of a job, its expected workflow type, a variable name and
        // that variable's expected value. executeCommand's " /tmp " arrives trimmed as /tmp, and
        // ping's timeout 5 arrives as the string 5.
        Object[][] jobs = {
            {device.initialize(6300), "1194000000", "DeviceID", "6300"},
            {device.hardwareReboot(6300), "1557000000", "DeviceID", "6300"},
            {device.powerOff(6300), "2092000000", "DeviceID", "6300"},
            {device.powerOn(6300), "2092000001", "DeviceID", "6300"},
            {device.executeCommand(6300, "ls", " /tmp ", "k", 30, "error"), "4450000", "WorkingDirectory", "/tmp"},
            {device.getAttribute(6300, "cpu", "k"), "4450003", "AttributeName", "cpu"},
            {device.setAttribute(6300, "cpu", "2", "int", "k"), "4450004", "AttributeValue", "2"},
            {device.ping(6300, "192.0.2.1", 5, "k"), "4450005", "Timeout", "5"},
            {device.copyFile(6300, "/a", "f", 6301, "/b", "g", "client", "host", 60), "20700000", "HostCredentialsKey", "host"}};
        for (int i = 0; i < jobs.length; i++)
        {
            Integer id = (Integer) jobs[i][0];
            assertEquals("wf-6300-" + jobs[i][1], workflow(id));
            assertEquals(jobs[i][3], variable(id, (String) jobs[i][2]));
            assertNull(awaitEnd(id));
        }
        // Row 8 is copyFile, which also stores the client credentials key.
        assertEquals("client", variable((Integer) jobs[8][0], "ClientCredentialsKey"));
    }

    @Test
    public void rebootFollowsTheDevicePreference() throws Exception
    {
        // Pairs each preference with the workflow it selects: mixed case such as Software Async
        // still matches, and having no property falls back to 26850001.
        String[][] cases = {{"software sync", "1557000001"}, {"Software Async", "11950001"}, {"hardware", "1557000000"},
            {null, "26850001"}};
        for (int i = 0; i < cases.length; i++)
        {
            TestContainer.sql("DELETE FROM properties WHERE object_id = 6300");
            if (cases[i][0] != null)
            {
                TestContainer.sql("INSERT INTO properties (component_id, object_id, property_name, property_value)"
                    + " VALUES (1, 6300, 'reboot_preference', ?)", cases[i][0]);
            }
            Integer id = device.reboot(6300);
            assertEquals("wf-6300-" + cases[i][1], workflow(id));
            assertNull(awaitEnd(id));
        }
    }

    @Test
    public void softwareRebootWithoutAWorkflowGoesThroughTheOperatingSystem() throws Exception
    {
        // 6302 has no software reboot workflow of its own, so the request runs the workflow mapped
        // to 6390, while DeviceID still names 6302.
        Integer id = device.softwareRebootSync(6302);
        assertEquals("wf-6390-1557000001", workflow(id));
        assertEquals("6302", variable(id, "DeviceID"));
        assertNull(awaitEnd(id));
        id = device.softwareRebootAsync(6302);
        assertEquals("wf-6390-11950001", workflow(id));
        assertNull(awaitEnd(id));
        // 6301 has no associated operating system.
        fails("ejbNoOperatingSystem", () -> device.softwareRebootAsync(6301));
    }

    @Test
    public void createServiceAccessPointInsertsThenUpdatesTheEndPoint() throws Exception
    {
        // The first call inserts the end point; its true flags show as Y for authentication and
        // host.
        Integer id = device.createServiceAccessPoint(6300, "ssh", 1, 5, true, 22, null, null, null, null, true);
        assertEquals("true", variable(id, "IsHost"));
        assertNull(awaitEnd(id));
        assertEquals("ssh 1 Y Y ", TestContainer.value(SAP));
        // With the same device, application protocol and port, the second call updates that row,
        // showing false flags as N and the Integer 7 as the default credentials.
        assertNull(awaitEnd(device.createServiceAccessPoint(6300, "ssh2", 2, 5, false, 22, null, null, null,
            new Integer(7), false)));
        assertEquals("ssh2 2 N N 7", TestContainer.value(SAP));
    }

    @Test
    public void removeServiceAccessPointDeletesItWithWhatHangsOnIt() throws Exception
    {
        // Builds end point 6350 with credentials 6360, a property on those credentials, a
        // default_sap entry and a workflow mapping, all of which the removal must delete.
        TestContainer.sql("INSERT INTO dcm_object (id, type_id, name) VALUES (6350, 9, 'sap')");
        TestContainer.sql("INSERT INTO protocol_end_point (id, managed_system_id, default_credentials_id) VALUES (6350, 6300, 6360)");
        TestContainer.sql("INSERT INTO user_credentials (id, credentials_type_id, protocol_end_point_id) VALUES (6360, 1, 6350)");
        TestContainer.sql("INSERT INTO properties (component_id, object_id, property_name) VALUES (1, 6360, 'p')");
        TestContainer.sql("MERGE INTO default_sap (managed_system_id, operation_type_id, protocol_end_point_id)"
            + " KEY (managed_system_id, operation_type_id) VALUES (6300, 7, 6350)");
        Requests.mapWorkflows(6350, "4450000");
        Integer id = device.removeServiceAccessPoint(6300, 6350);
        assertEquals("6350", variable(id, "ServiceAccessPointID"));
        assertNull(awaitEnd(id));
        // Sums five counts in one query; 0 means every dependent row is gone.
        assertEquals(0L, TestContainer.value("SELECT (SELECT COUNT(*) FROM protocol_end_point WHERE id = 6350)"
            + " + (SELECT COUNT(*) FROM dcm_object_workflow WHERE dcm_object_id = 6350)"
            + " + (SELECT COUNT(*) FROM default_sap WHERE protocol_end_point_id = 6350)"
            + " + (SELECT COUNT(*) FROM user_credentials WHERE id = 6360)"
            + " + (SELECT COUNT(*) FROM properties WHERE object_id = 6360) FROM dual"));
    }
}
