/*
 * Tests the cluster component bean in the embedded container against rows it arranges in KulaDB
 * under ids 6100 to 6199: cluster 6100, free server 6101, server 6102 already in the cluster, and
 * patch 6150. Each test calls a bean method that returns a request id, checks the variables stored
 * on the request, and waits with awaitEnd for the request to end, where null means no error and
 * otherwise the error code name is returned. It then checks the database, and uses fails to check
 * the error code of refused calls.
 */
package com.quasavio.ejb.dcm.interaction;

import static com.quasavio.ejb.dcm.interaction.ComponentTests.fails;
import static com.quasavio.kanaha.de.workflow.Requests.awaitEnd;
import static com.quasavio.kanaha.de.workflow.Requests.variable;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.quasavio.ejb.TestContainer;
import com.quasavio.ejb.deadaptor.DEAdaptorHome;
import com.quasavio.kanaha.de.workflow.Requests;

import org.junit.Before;
import org.junit.Test;

public class ClusterComponentTest
{
    private ClusterComponent cluster;

    @Before
    public void setUp() throws Exception
    {
        cluster = ((ClusterComponentHome) TestContainer.home("ClusterComponent", ClusterComponentHome.class)).create();
        // Stack entries go first because they are found through the cluster's stack link, which
        // the next statement deletes. The name Stack6100 catches the stack object that a
        // liveUpgrade created in an earlier run.
        TestContainer.sql("DELETE FROM software_stack_entry WHERE stack_id IN"
            + " (SELECT software_stack_id FROM dcm_object_software_stack WHERE dcm_object_id = 6100)");
        TestContainer.sql("DELETE FROM dcm_object_software_stack WHERE dcm_object_id = 6100");
        TestContainer.sql("DELETE FROM dcm_object WHERE id BETWEEN 6100 AND 6199 OR name = 'Stack6100'");
        TestContainer.sql("DELETE FROM server WHERE id BETWEEN 6100 AND 6199");
        TestContainer.sql("DELETE FROM cluster WHERE id = 6100");
        TestContainer.sql("INSERT INTO dcm_object (id, type_id, name) VALUES (6100, 2, 'web'), (6101, 1, 's1'),"
            + " (6102, 1, 's2'), (6150, 11, 'patch')");
        TestContainer.sql("INSERT INTO cluster (id, max_servers) VALUES (6100, 5)");
        // 6101 has no cluster, so it can be added; 6102 already belongs to cluster 6100, so it can
        // be removed but not added.
        TestContainer.sql("INSERT INTO server (id, cluster_id) VALUES (6101, NULL), (6102, 6100)");
        // software_product and software_patch are not cleared above, so MERGE adds the row only
        // when it is absent.
        TestContainer.sql("MERGE INTO software_product (id) KEY (id) VALUES (6150)");
        TestContainer.sql("MERGE INTO software_patch (id) KEY (id) VALUES (6150)");
        // Maps cluster 6100 to the workflow types its jobs use, so that each request finds a
        // workflow.
        Requests.mapWorkflows(6100, "10001", "10002", "10003", "10004", "10350000", "10350001");
    }

    @Test
    public void addServerPutsTheNamedServerIntoTheCluster() throws Exception
    {
        Integer id = cluster.addServer(6100, new Integer(6101));
        assertEquals("6100", variable(id, "ClusterID"));
        assertEquals("6101", variable(id, "ServerID"));
        assertNull(awaitEnd(id));
        assertEquals(6100, TestContainer.value("SELECT cluster_id FROM server WHERE id = 6101"));
    }

    @Test
    public void addServerWithoutAServerTakesTheOneTheWorkflowPickedAndReleasesItsLock() throws Exception
    {
        Integer id = cluster.addServer(6100, new Integer(0));
        assertNull(variable(id, "ServerID"));
        // The stand-in runs no workflow, so no server is chosen and the post step refuses the request.
        assertEquals("deInvalidArgument", awaitEnd(id));
        // As the workflow would, lock the server for the request and name it in the output variable.
        ((DEAdaptorHome) TestContainer.home("DEAdaptor", DEAdaptorHome.class)).create().obtainLock(id.intValue(), 6101, 60000);
        // output_b 'Y' marks the value as an output of the request, which postAddServer reads to
        // learn which server was chosen.
        TestContainer.sql("INSERT INTO request_variable (request_id, name, variable_value, encrypted_b, output_b)"
            + " VALUES (?, 'ServerID', '6101', 'N', 'Y')", id);
        // Called directly, the post step adds 6101 to the cluster and, as the null locked_until
        // below shows, releases the lock taken above.
        cluster.postAddServer(id.intValue());
        assertEquals(6100, TestContainer.value("SELECT cluster_id FROM server WHERE id = 6101"));
        assertNull(TestContainer.value("SELECT locked_until FROM dcm_object WHERE id = 6101"));
    }

    @Test
    public void addingAnUnknownOrAssignedServerFails() throws Exception
    {
        // 6199 was deleted in setUp, so it is unknown; 6102 is already in the cluster, so both add
        // paths refuse it.
        fails("dcmObjectNotFound", () -> cluster.addServer(6100, new Integer(6199)));
        fails("ejbServerIsAssigned", () -> cluster.addServer(6100, new Integer(6102)));
        fails("ejbServerIsAssigned", () -> cluster.addRepairedServer(6100, 6102));
    }

    @Test
    public void removeServerAndRemoveFailedServerTakeItOut() throws Exception
    {
        Integer id = cluster.removeServer(6100, new Integer(6102));
        assertEquals("6102", variable(id, "ServerID"));
        assertNull(awaitEnd(id));
        assertNull(TestContainer.value("SELECT cluster_id FROM server WHERE id = 6102"));
        // Puts 6102 back so that removeFailedServer has a member to take out.
        TestContainer.sql("UPDATE server SET cluster_id = 6100 WHERE id = 6102");
        id = cluster.removeFailedServer(6100, 6102);
        assertNull(awaitEnd(id));
        assertNull(TestContainer.value("SELECT cluster_id FROM server WHERE id = 6102"));
        // 6101 has a NULL cluster, so both removal paths refuse it.
        fails("ejbServerNotInCluster", () -> cluster.removeServer(6100, new Integer(6101)));
        fails("ejbServerNotInCluster", () -> cluster.removeFailedServer(6100, 6101));
    }

    @Test
    public void liveUpgradeRecordsThePatchOnceInTheClusterStack() throws Exception
    {
        fails("dcmObjectNotFound", () -> cluster.liveUpgrade(6100, new Integer(6199)));
        // Runs two upgrades with the same patch; the count of 1 below shows that the second does
        // not add another stack entry.
        for (int i = 0; i < 2; i++)
        {
            Integer id = cluster.liveUpgrade(6100, new Integer(6150));
            assertEquals("6150", variable(id, "PatchID"));
            assertNull(awaitEnd(id));
        }
        Object stackId = TestContainer.value("SELECT software_stack_id FROM dcm_object_software_stack WHERE dcm_object_id = 6100");
        assertEquals("Stack6100", TestContainer.value("SELECT name FROM dcm_object WHERE id = ?", stackId));
        assertEquals(1L, TestContainer.value("SELECT COUNT(*) FROM software_stack_entry WHERE stack_id = ?", stackId));
        // Product 6150 at position 10 with state 1, concatenated into one string so a single
        // comparison checks all three.
        assertEquals("6150 10 1", TestContainer.value("SELECT product_id || ' ' || position || ' ' || software_state_id"
            + " FROM software_stack_entry WHERE stack_id = ?", stackId));
    }

    @Test
    public void rollingUpgradeSendsTheRequest() throws Exception
    {
        fails("dcmObjectNotFound", () -> cluster.rollingUpgrade(6100, new Integer(6199)));
        Integer id = cluster.rollingUpgrade(6100, new Integer(6150));
        assertEquals("6150", variable(id, "PatchID"));
        assertNull(awaitEnd(id));
    }
}
