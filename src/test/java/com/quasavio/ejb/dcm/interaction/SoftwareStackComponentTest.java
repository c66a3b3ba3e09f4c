/*
 * Tests the software stack bean on a device, with an image stack that holds a licensed product and
 * a child stack holding an unlicensed one. setUp rebuilds the stack, the device's old access point
 * and the stack's access point with its RSA credentials, workflow and default end point, then maps
 * the two stack request types. Installing an image stack should record every product with the
 * state from its stack entry, allocate the licence and replace the device's access points with
 * those of the stack; the tests check this with aggregate queries. postInstall and postUninstall
 * are also called directly, without a request.
 */
package com.quasavio.ejb.dcm.interaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.quasavio.ejb.TestContainer;
import com.quasavio.ejb.licensemanagement.DedicatedPoolLicenseBrokerProxy;
import com.quasavio.kanaha.de.workflow.Requests;

import org.junit.Before;
import org.junit.Test;

/**
 * Device 7801 with service access point 7861. Image stack 7810 holds product 7802 (expected
 * running, licensed by broker 7830 from pool 7840 with the one key 7850) and child stack 7811,
 * which holds product 7803 (expected installed, no licence). The stack's access point 7860 has
 * RSA credentials 7870 as its default, a workflow and a default end point for operation 3.
 */
public class SoftwareStackComponentTest
{
    /**
     * Lists "product:state" pairs in product order; it returns null when the device has no
     * associations, which the uninstall tests rely on.
     */
    private static final String PRODUCTS = "SELECT LISTAGG(product_id || ':' || software_state_id, ' ')"
        + " WITHIN GROUP (ORDER BY product_id) FROM software_association WHERE managed_system_id = 7801";

    /**
     * A fresh bean is created for each test.
     */
    private SoftwareStackComponent stack;

    @Before
    public void setUp() throws Exception
    {
        stack = ((SoftwareStackComponentHome) TestContainer.home("SoftwareStackComponent",
            SoftwareStackComponentHome.class)).create();
        // Subquery for the access points of the device and of the stack; the deletes using it must
        // run before protocol_end_point is emptied, or they would find nothing.
        String saps = "(SELECT id FROM protocol_end_point WHERE managed_system_id IN (7801, 7810))";
        // Entry 7820 nests child stack 7811 at position 1; entry 7821 holds product 7802 with
        // broker 7830 and state 2; entry 7822 in the child holds 7803 with state 1. Access point
        // 7860 on the stack and 7861 on the device each have their own default credentials,
        // workflow and default_sap row for operation 3.
        String[] reset = {
            "DELETE FROM user_credentials WHERE protocol_end_point_id IN " + saps,
            "DELETE FROM dcm_object_workflow WHERE dcm_object_id IN " + saps,
            "DELETE FROM default_sap WHERE managed_system_id IN (7801, 7810)",
            "DELETE FROM dcm_object WHERE id BETWEEN 7800 AND 7899 OR id IN " + saps,
            "DELETE FROM protocol_end_point WHERE managed_system_id IN (7801, 7810)",
            "DELETE FROM software_association WHERE managed_system_id = 7801",
            "DELETE FROM software_product WHERE id BETWEEN 7800 AND 7899",
            "DELETE FROM software_stack WHERE id BETWEEN 7800 AND 7899",
            "DELETE FROM software_stack_entry WHERE id BETWEEN 7800 AND 7899",
            "DELETE FROM license_key_allocation WHERE license_key_id = 7850",
            "DELETE FROM license_allocation WHERE managed_system_id = 7801",
            "DELETE FROM license_key WHERE license_key_id = 7850",
            "DELETE FROM license_pool WHERE license_pool_id = 7840",
            "DELETE FROM license_broker WHERE license_broker_id = 7830",
            "INSERT INTO dcm_object (id, name, device_model_id) VALUES (7801, 'device', NULL), (7802, 'p', NULL),"
                + " (7803, 'q', NULL), (7810, 'image', NULL), (7811, 'child', NULL), (7860, 'ssh', 42),"
                + " (7861, 'old', NULL), (7850, 'key', NULL)",
            "INSERT INTO software_product (id) VALUES (7802), (7803)",
            "INSERT INTO software_stack (id, image_stack) VALUES (7810, 'Y'), (7811, 'N')",
            "INSERT INTO software_stack_entry (id, stack_id, position, product_id, child_stack_id, license_broker_id,"
                + " software_state_id) VALUES (7820, 7810, 1, NULL, 7811, NULL, NULL), (7821, 7810, 2, 7802, NULL, 7830, 2),"
                + " (7822, 7811, 1, 7803, NULL, NULL, 1)",
            "INSERT INTO license_pool VALUES (7840, 'Y', 'N', 'N', NULL, NULL)",
            "INSERT INTO license_broker VALUES (7830, 7840, '" + DedicatedPoolLicenseBrokerProxy.class.getName() + "')",
            "INSERT INTO license_key VALUES (7850, 7840, 'N')",
            "INSERT INTO protocol_end_point (id, managed_system_id, protocol_type_id, app_protocol_id, port, authentication,"
                + " host, default_credentials_id) VALUES (7860, 7810, 1, 5, 22, 'Y', 'Y', 7870), (7861, 7801, 1, 5, 22, 'N', 'N', 7871)",
            "INSERT INTO user_credentials (id, credentials_type_id, protocol_end_point_id, search_key, username, pass_phrase)"
                + " VALUES (7870, 2, 7860, 'key', 'root', 'pp'), (7871, 1, 7861, 'old', 'x', NULL)",
            "INSERT INTO dcm_object_workflow VALUES (7860, 'wf-stack'), (7861, 'wf-old')",
            "INSERT INTO default_sap VALUES (7810, 3, 7860), (7801, 3, 7861)"};
        // Runs the statements in array order, deletes before inserts.
        for (int i = 0; i < reset.length; i++)
        {
            TestContainer.sql(reset[i]);
        }
        // Only the stack has the request types mapped, so its requests run the stack's workflows.
        Requests.mapWorkflows(7810, SoftwareStackComponentBean.INSTALL_REQUEST_TYPE_ID,
            SoftwareStackComponentBean.UNINSTALL_REQUEST_TYPE_ID);
    }

    private static Object key() throws Exception
    {
        return TestContainer.value("SELECT in_use FROM license_key WHERE license_key_id = 7850");
    }

    @Test
    public void installLicensesTheStackAndPutsTheImageOnTheDevice() throws Exception
    {
        Integer id = stack.install(7810, 7801);
        // The licence key is taken when install is called, before the request ends.
        assertEquals("Y", key());
        assertEquals("1738000001 SoftwareStackID=7810 DeviceID=7801", Requests.describe(id, "SoftwareStackID", "DeviceID"));
        assertNull(Requests.awaitEnd(id));
        // Products come from the nested child stack as well, each with its entry's state.
        assertEquals("7802:2 7803:1", TestContainer.value(PRODUCTS));
        // Sums four counts so a single assertion shows the device's old access point, its
        // credentials, workflow and default_sap row are all gone.
        assertEquals(0L, TestContainer.value("SELECT (SELECT COUNT(*) FROM protocol_end_point WHERE id = 7861)"
            + " + (SELECT COUNT(*) FROM user_credentials WHERE protocol_end_point_id = 7861)"
            + " + (SELECT COUNT(*) FROM dcm_object_workflow WHERE dcm_object_id = 7861)"
            + " + (SELECT COUNT(*) FROM default_sap WHERE protocol_end_point_id = 7861) FROM dual"));
        // The only access point on the device must now carry the stack access point's name, device
        // model, protocol settings, RSA default credentials, workflow and default operation; the
        // join drops any part that is not linked up.
        assertEquals("ssh 42 1 5 22 Y Y 2 key root pp wf-stack 3", TestContainer.value("SELECT o.name || ' '"
            + " || o.device_model_id || ' ' || t.protocol_type_id || ' ' || t.app_protocol_id || ' ' || t.port || ' '"
            + " || t.authentication || ' ' || t.host || ' ' || c.credentials_type_id || ' ' || c.search_key || ' '"
            + " || c.username || ' ' || c.pass_phrase || ' ' || w.workflow_id || ' ' || d.operation_type_id"
            + " FROM dcm_object o JOIN protocol_end_point t ON t.id = o.id"
            + " JOIN user_credentials c ON c.id = t.default_credentials_id AND c.protocol_end_point_id = t.id"
            + " JOIN dcm_object_workflow w ON w.dcm_object_id = t.id"
            + " JOIN default_sap d ON d.protocol_end_point_id = t.id AND d.managed_system_id = 7801"
            + " WHERE t.managed_system_id = 7801"));
    }

    @Test
    public void installWithoutAFreeLicenceKeyFilesNoRequest() throws Exception
    {
        // Takes the only key in the pool so no licence is free.
        TestContainer.sql("UPDATE license_key SET in_use = 'Y' WHERE license_key_id = 7850");
        Object requests = TestContainer.value("SELECT COUNT(*) FROM request");
        // Install must fail with this code before filing a request, which the unchanged request
        // count proves.
        ComponentTests.fails("ejbOutOfSoftwareLicenses", () -> stack.install(7810, 7801));
        assertEquals(requests, TestContainer.value("SELECT COUNT(*) FROM request"));
    }

    @Test
    public void uninstallRemovesTheProductsAndReleasesTheLicences() throws Exception
    {
        // Installs first so the uninstall has products and a licence to remove.
        assertNull(Requests.awaitEnd(stack.install(7810, 7801)));
        Integer id = stack.uninstall(7810, 7801);
        assertEquals("1738000002 SoftwareStackID=7810 DeviceID=7801", Requests.describe(id, "SoftwareStackID", "DeviceID"));
        assertNull(Requests.awaitEnd(id));
        // Null because no association rows remain for the device.
        assertNull(TestContainer.value(PRODUCTS));
        assertEquals("N", key());
    }

    @Test
    public void postStepsCalledDirectlyRecordAndRemoveAStackThatIsNoImage() throws Exception
    {
        // State 2 differs from the entry's state 1, so the update made by postInstall is visible.
        TestContainer.sql("INSERT INTO software_association VALUES (7803, 7801, 2)");
        stack.postInstall(7811, 7801);
        assertEquals("7803:1", TestContainer.value(PRODUCTS));
        // The child stack is not an image, so the device keeps its own access point 7861.
        assertEquals(7861, ((Number) TestContainer.value("SELECT id FROM protocol_end_point WHERE managed_system_id = 7801"))
            .intValue());
        stack.postUninstall(7811, 7801);
        // postUninstall deletes the child stack's product association again.
        assertNull(TestContainer.value(PRODUCTS));
    }
}
