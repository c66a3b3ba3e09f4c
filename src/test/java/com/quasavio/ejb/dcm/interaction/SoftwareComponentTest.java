/*
 * Tests the software component bean's install, uninstall, start, stop and status requests for
 * product 7902 on device 7901. setUp rebuilds a non-image stack on the device whose entry licenses
 * the product through a dedicated-pool broker holding a single free key, then maps the five
 * request types to the product. Tests follow the licence through the key's in_use flag and the
 * product's state through its software_association row. failed bypasses the bean, filing a request
 * directly and posting a failed deploy result on the in-VM message broker, so only the failure
 * post step changes the data.
 */
package com.quasavio.ejb.dcm.interaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.quasavio.ejb.TestContainer;
import com.quasavio.ejb.licensemanagement.DedicatedPoolLicenseBrokerProxy;
import com.quasavio.ejb.licensemanagement.LicenseAllocationHome;
import com.quasavio.kanaha.de.workflow.Requests;

import javax.jms.Connection;
import javax.jms.Message;
import javax.jms.Session;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.junit.Before;
import org.junit.Test;

/**
 * Product 7902 on device 7901, whose stack 7910 licenses it through broker 7930 from pool 7940
 * with the one key 7950.
 */
public class SoftwareComponentTest
{
    /**
     * Null while the device has no association for the product; the tests expect 1 after install
     * or stop and 2 after start.
     */
    private static final String STATE = "SELECT software_state_id FROM software_association"
        + " WHERE product_id = 7902 AND managed_system_id = 7901";

    private SoftwareComponent software;

    @Before
    public void setUp() throws Exception
    {
        software = ((SoftwareComponentHome) TestContainer.home("SoftwareComponent", SoftwareComponentHome.class)).create();
        // Deletes come first, dependent tables before the ones they reference, then the inserts
        // rebuild the fixture; all dcm_object ids fall in 7900–7999 so the first delete covers
        // them.
        String[] reset = {
            "DELETE FROM dcm_object WHERE id BETWEEN 7900 AND 7999",
            "DELETE FROM software_association WHERE managed_system_id = 7901",
            "DELETE FROM software_product WHERE id = 7902",
            "DELETE FROM software_stack WHERE id = 7910",
            "DELETE FROM software_stack_entry WHERE id = 7921",
            "DELETE FROM dcm_object_software_stack WHERE id = 7920",
            "DELETE FROM license_key_allocation WHERE license_key_id = 7950",
            "DELETE FROM license_allocation WHERE managed_system_id = 7901",
            "DELETE FROM license_key WHERE license_key_id = 7950",
            "DELETE FROM license_pool WHERE license_pool_id = 7940",
            "DELETE FROM license_broker WHERE license_broker_id = 7930",
            "INSERT INTO dcm_object (id, name) VALUES (7901, 'device'), (7902, 'p'), (7910, 's'), (7950, 'key')",
            "INSERT INTO software_product (id) VALUES (7902)",
            "INSERT INTO software_stack (id, image_stack) VALUES (7910, 'N')",
            "INSERT INTO dcm_object_software_stack VALUES (7920, 7910, 7901)",
            "INSERT INTO software_stack_entry (id, stack_id, position, product_id, license_broker_id)"
                + " VALUES (7921, 7910, 1, 7902, 7930)",
            "INSERT INTO license_pool VALUES (7940, 'Y', 'N', 'N', NULL, NULL)",
            "INSERT INTO license_broker VALUES (7930, 7940, '" + DedicatedPoolLicenseBrokerProxy.class.getName() + "')",
            "INSERT INTO license_key VALUES (7950, 7940, 'N')"};
        // Runs the statements in array order, so the deletes always precede the inserts.
        for (int i = 0; i < reset.length; i++)
        {
            TestContainer.sql(reset[i]);
        }
        // Maps the five request types to the product so each bean call finds a workflow to run.
        Requests.mapWorkflows(7902, SoftwareComponentBean.INSTALL_REQUEST_TYPE_ID,
            SoftwareComponentBean.UNINSTALL_REQUEST_TYPE_ID, SoftwareComponentBean.START_REQUEST_TYPE_ID,
            SoftwareComponentBean.STOP_REQUEST_TYPE_ID, SoftwareComponentBean.CHECK_STATUS_REQUEST_TYPE_ID);
    }

    private static Object key() throws Exception
    {
        // Returns "Y" while the single pool key is allocated and "N" when it is free.
        return TestContainer.value("SELECT in_use FROM license_key WHERE license_key_id = 7950");
    }

    private static void done(Integer id, String type) throws Exception
    {
        // Checks the request's type and its two variables before waiting for it to end without
        // error.
        assertEquals(type + " SoftwareID=7902 DeviceID=7901", Requests.describe(id, "SoftwareID", "DeviceID"));
        assertNull(Requests.awaitEnd(id));
    }

    /**
     * Stores a request of the type for product and device, answers it as the deployment engine
     * does when the deploy fails and waits for its post step.
     */
    private static void failed(int requestId, String type) throws Exception
    {
        Integer id = new Integer(requestId);
        // Clears any request left with this fixed id by an earlier run, variables before the
        // request itself.
        TestContainer.sql("DELETE FROM request_variable WHERE request_id = ?", id);
        TestContainer.sql("DELETE FROM request WHERE request_id = ?", id);
        // The request is marked in progress so the failed result is treated as the answer to a
        // running request.
        TestContainer.sql("INSERT INTO request (request_id, request_domain_id, in_progress_b) VALUES (?, ?, 'Y')", id, type);
        TestContainer.sql("INSERT INTO request_variable (request_id, name, variable_value, encrypted_b, output_b)"
            + " VALUES (?, 'SoftwareID', '7902', 'N', 'N'), (?, 'DeviceID', '7901', 'N', 'N')", id, id);
        // create=false joins the broker already running in the test container instead of starting
        // a second one; ActiveMQ then fails if none exists.
        Connection connection = new ActiveMQConnectionFactory("vm://kanaha?create=false").createConnection();
        try
        {
            Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
            Message message = session.createMessage();
            // The three properties are what the post step reads: the message type, the request it
            // answers and a false success status.
            message.setStringProperty("MessageType", "PRIVATE DEPLOY RESULT");
            message.setStringProperty("OriginalRequestID", id.toString());
            message.setStringProperty("SuccessStatus", "false");
            session.createProducer(session.createTopic("DeploymentResults")).send(message);
        }
        finally
        {
            // Closed in finally so a failed send leaves no open connection.
            connection.close();
        }
        // The result is not asserted; the test only checks what the post step changed.
        Requests.awaitEnd(id);
    }

    @Test
    public void installLicensesTheProductAndRecordsItInstalled() throws Exception
    {
        Integer id = software.install(7902, 7901);
        // The licence is taken when install is called, before the request has ended.
        assertEquals("Y", key());
        done(id, "1220000006");
        assertEquals(1, ((Number) TestContainer.value(STATE)).intValue());
    }

    @Test
    public void failedInstallReleasesTheLicence() throws Exception
    {
        ((LicenseAllocationHome) TestContainer.home("LicenseAllocation", LicenseAllocationHome.class)).create()
            .allocate(new Integer(7902), new Integer(7901), true);
        assertEquals("Y", key());
        failed(7990, SoftwareComponentBean.INSTALL_REQUEST_TYPE_ID);
        assertEquals("N", key());
        // A failed install leaves no association row for the product.
        assertNull(TestContainer.value(STATE));
    }

    @Test
    public void uninstallDeletesTheProductAndReleasesTheLicence() throws Exception
    {
        // Installs first so the uninstall has both a licence and an association row to remove.
        assertNull(Requests.awaitEnd(software.install(7902, 7901)));
        done(software.uninstall(7902, 7901), "1220000007");
        assertNull(TestContainer.value(STATE));
        assertEquals("N", key());
    }

    @Test
    public void startAndStopSetTheStateAndAFailedStartLeavesItInstalled() throws Exception
    {
        // Starts from an installed product, state 1, without running an install.
        TestContainer.sql("INSERT INTO software_association VALUES (7902, 7901, 1)");
        done(software.start(7902, 7901), "1220000008");
        assertEquals(2, ((Number) TestContainer.value(STATE)).intValue());
        done(software.stop(7902, 7901), "1220000009");
        assertEquals(1, ((Number) TestContainer.value(STATE)).intValue());
        // Forces the running state so the failed start can be seen moving it back to 1.
        TestContainer.sql("UPDATE software_association SET software_state_id = 2 WHERE managed_system_id = 7901");
        failed(7991, SoftwareComponentBean.START_REQUEST_TYPE_ID);
        assertEquals(1, ((Number) TestContainer.value(STATE)).intValue());
    }

    @Test
    public void startOrStopOfAProductNotOnTheDeviceFails() throws Exception
    {
        // With no association row both requests end with this error code.
        assertEquals("deCannotFindSoftwareAssoc", Requests.awaitEnd(software.start(7902, 7901)));
        assertEquals("deCannotFindSoftwareAssoc", Requests.awaitEnd(software.stop(7902, 7901)));
    }

    @Test
    public void checkStatusOnlyFilesARequest() throws Exception
    {
        done(software.checkStatus(7902, 7901), "1220000010");
        // The status check leaves software_association untouched.
        assertNull(TestContainer.value(STATE));
    }
}
