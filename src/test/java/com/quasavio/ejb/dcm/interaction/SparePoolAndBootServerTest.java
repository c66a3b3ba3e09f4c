/*
 * Tests the spare pool bean, which prepares and cleans up servers from a pool, and the boot server
 * bean, which installs and uploads stack images. setUp rebuilds a pool with a stack, three servers
 * in different assignment states, a device already carrying a stack and products, and a boot
 * server, then maps the stack and boot server request types. Spare pool calls either file requests
 * to the pool's own workflows or, when the pool has none, fall back to installing or uninstalling
 * the pool's stack on the server. Checks read the device's products from software_association.
 */
package com.quasavio.ejb.dcm.interaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.quasavio.ejb.TestContainer;
import com.quasavio.kanaha.datacentermodel.KanahaComponent;
import com.quasavio.kanaha.de.workflow.Requests;

import org.junit.Before;
import org.junit.Test;

/**
 * Spare pool 8501 with stack 8531 (product 8541); server 8511 is free, 8512 is in a cluster and
 * 8513 has a current recommendation. Device 8521 has stack 8532 (product 8542) and product 8543;
 * boot server 8551.
 */
public class SparePoolAndBootServerTest
{
    /**
     * The managed system id is bound on each call; LISTAGG joins product ids in ascending order.
     */
    private static final String PRODUCTS = "SELECT LISTAGG(product_id, ' ') WITHIN GROUP (ORDER BY product_id)"
        + " FROM software_association WHERE managed_system_id = ?";

    private SparePoolComponent pool;
    private BootServerComponent bootServer;

    @Before
    public void setUp() throws Exception
    {
        pool = ((SparePoolComponentHome) TestContainer.home("SparePoolComponent", SparePoolComponentHome.class)).create();
        bootServer = ((BootServerComponentHome) TestContainer.home("BootServerComponent",
            BootServerComponentHome.class)).create();
        // Server 8512 belongs to cluster 5 and recommendation 8561 points at server 8513, so only
        // 8511 is free; link 8571 gives the pool stack 8531 and link 8572 gives device 8521 stack
        // 8532.
        String[] reset = {
            "DELETE FROM dcm_object WHERE id BETWEEN 8501 AND 8599",
            "DELETE FROM dcm_object_workflow WHERE dcm_object_id = 8501",
            "DELETE FROM server WHERE id BETWEEN 8501 AND 8599",
            "DELETE FROM recommendation WHERE id = 8561",
            "DELETE FROM software_product WHERE id BETWEEN 8501 AND 8599",
            "DELETE FROM software_stack WHERE id BETWEEN 8501 AND 8599",
            "DELETE FROM software_stack_entry WHERE id BETWEEN 8501 AND 8599",
            "DELETE FROM dcm_object_software_stack WHERE id BETWEEN 8501 AND 8599",
            "DELETE FROM software_association WHERE managed_system_id BETWEEN 8501 AND 8599",
            "DELETE FROM properties WHERE object_id = 8531",
            "INSERT INTO dcm_object (id, type_id, name) VALUES (8501, 3, 'pool'), (8511, 1, 's1'), (8512, 1, 's2'),"
                + " (8513, 1, 's3'), (8521, NULL, 'device'), (8531, NULL, 'image'), (8532, NULL, 'old'),"
                + " (8541, NULL, 'p1'), (8542, NULL, 'p2'), (8543, NULL, 'p3'), (8551, NULL, 'boot')",
            "INSERT INTO server (id, cluster_id) VALUES (8511, NULL), (8512, 5), (8513, NULL)",
            "INSERT INTO recommendation (id, cluster_id, recommendation_type_id, server_id, status) VALUES (8561, 5, 2, 8513, 0)",
            "INSERT INTO software_product (id) VALUES (8541), (8542), (8543)",
            "INSERT INTO software_stack (id, image_stack) VALUES (8531, 'N'), (8532, 'N')",
            "INSERT INTO software_stack_entry (id, stack_id, position, product_id) VALUES (8581, 8531, 1, 8541),"
                + " (8582, 8532, 1, 8542)",
            "INSERT INTO dcm_object_software_stack (id, software_stack_id, dcm_object_id) VALUES (8571, 8531, 8501),"
                + " (8572, 8532, 8521)",
            "INSERT INTO software_association (product_id, managed_system_id) VALUES (8542, 8521), (8543, 8521)"};
        // Runs the statements in array order, deletes before inserts.
        for (int i = 0; i < reset.length; i++)
        {
            TestContainer.sql(reset[i]);
        }
        // Maps the stack request types to the pool's stack, used when the pool has no workflows of
        // its own.
        Requests.mapWorkflows(8531, SoftwareStackComponentBean.INSTALL_REQUEST_TYPE_ID,
            SoftwareStackComponentBean.UNINSTALL_REQUEST_TYPE_ID);
        // The boot server request types are mapped against object id 1 rather than boot server
        // 8551.
        Requests.mapWorkflows(1, "1925000000", "1925000001");
    }

    @Test
    public void sparePoolRefusesUnknownAndAssignedServers() throws Exception
    {
        ComponentTests.fails("dcmObjectNotFound", new ComponentTests.Call()
        {
            public void run() throws Exception
            {
                // 8519 has no dcm_object row.
                pool.initializeServer(8501, 8519);
            }
        });
        ComponentTests.fails("ejbServerIsAssigned", new ComponentTests.Call()
        {
            public void run() throws Exception
            {
                // 8512 is refused because it belongs to a cluster.
                pool.initializeServer(8501, 8512);
            }
        });
        ComponentTests.fails("ejbServerIsAssigned", new ComponentTests.Call()
        {
            public void run() throws Exception
            {
                // 8513 is refused for cleanup because of its recommendation.
                pool.cleanupServer(8501, 8513);
            }
        });
    }

    @Test
    public void sparePoolWorkflowsGetTheRequests() throws Exception
    {
        // Giving the pool its own workflows makes initialize and cleanup file pool requests
        // instead of stack requests.
        Requests.mapWorkflows(8501, "1219000000", "1219000001");
        Integer id = pool.initializeServer(8501, 8511);
        assertEquals("1219000000 SparePoolID=8501 ServerID=8511", Requests.describe(id, "SparePoolID", "ServerID"));
        assertNull(Requests.awaitEnd(id));
        id = pool.cleanupServer(8501, 8511);
        assertEquals("1219000001 SparePoolID=8501 ServerID=8511", Requests.describe(id, "SparePoolID", "ServerID"));
        assertNull(Requests.awaitEnd(id));
    }

    @Test
    public void withoutWorkflowThePoolStackIsInstalledAndUninstalled() throws Exception
    {
        // Without pool workflows the server gets a stack install request for the pool's stack.
        Integer id = pool.initializeServer(8501, 8511);
        assertEquals(SoftwareStackComponentBean.INSTALL_REQUEST_TYPE_ID + " SoftwareStackID=8531 DeviceID=8511",
            Requests.describe(id, "SoftwareStackID", "DeviceID"));
        assertNull(Requests.awaitEnd(id));
        // The install records the stack's one product on the server.
        assertEquals("8541", TestContainer.value(PRODUCTS, new Integer(8511)));
        id = pool.cleanupServer(8501, 8511);
        assertEquals(SoftwareStackComponentBean.UNINSTALL_REQUEST_TYPE_ID + " SoftwareStackID=8531 DeviceID=8511",
            Requests.describe(id, "SoftwareStackID", "DeviceID"));
        assertNull(Requests.awaitEnd(id));
        // Unlinking the stack from the pool leaves nothing to fall back on, so the next initialize
        // fails.
        TestContainer.sql("DELETE FROM dcm_object_software_stack WHERE id = 8571");
        ComponentTests.fails("ejbNoSoftwareStack", new ComponentTests.Call()
        {
            public void run() throws Exception
            {
                pool.initializeServer(8501, 8511);
            }
        });
    }

    @Test
    public void installImageReplacesTheDeviceSoftwareAndRecordsTheImage() throws Exception
    {
        // Installs image 8531 from boot server 8551 onto device 8521.
        Integer id = bootServer.installImage(8551, 8531, 8521);
        assertEquals("1925000000 BootServerID=8551 DestinationDeviceID=8521 SoftwareStackImageID=8531",
            Requests.describe(id, "BootServerID", "DestinationDeviceID", "SoftwareStackImageID"));
        assertNull(Requests.awaitEnd(id));
        // Only the image's product remains; 8542 and 8543 from the device's earlier software are
        // gone.
        assertEquals("8541", TestContainer.value(PRODUCTS, new Integer(8521)));
    }

    @Test
    public void installImageKeepsTheDeviceSoftwareWhenTheImageSaysSo() throws Exception
    {
        // The property is stored under the deployment engine component on the image stack; its
        // false value makes the install keep existing software.
        TestContainer.sql("INSERT INTO properties (component_id, object_id, property_name, property_value)"
            + " VALUES (?, 8531, 'replaces-existing-software', 'false')",
            new Integer(KanahaComponent.DEPLOYMENT_ENGINE.getId()));
        assertNull(Requests.awaitEnd(bootServer.installImage(8551, 8531, 8521)));
        // The image's product is added alongside the device's earlier products.
        assertEquals("8541 8542 8543", TestContainer.value(PRODUCTS, new Integer(8521)));
    }

    @Test
    public void uploadImageRecordsTheBootServerOnTheStack() throws Exception
    {
        Integer id = bootServer.uploadImage(8551, 8531);
        assertEquals("1925000001 BootServerID=8551 SoftwareStackImageID=8531",
            Requests.describe(id, "BootServerID", "SoftwareStackImageID"));
        assertNull(Requests.awaitEnd(id));
        // Uploading stores the boot server's id on the stack row.
        assertEquals(new Integer(8551), TestContainer.value("SELECT boot_server_id FROM software_stack WHERE id = 8531"));
    }
}
