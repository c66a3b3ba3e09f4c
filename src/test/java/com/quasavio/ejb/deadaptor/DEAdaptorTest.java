/*
 * Exercises the DEAdaptor bean against the test database: setUp wipes and reseeds rows in the
 * 4800–4899 range, each test calls adaptor methods, and the checks read tables directly. The
 * fixture is cluster 4801, which draws from spare pool 4802, three servers in different states,
 * and subnetwork 4820. Each test uses its own request ids from 4890 upward, so lock and request
 * rows from one test never match another's queries.
 */
package com.quasavio.ejb.deadaptor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.quasavio.ejb.TestContainer;
import com.quasavio.ejb.resource.ObjectLock;
import com.quasavio.ejb.resource.ObjectStateException;
import com.quasavio.kanaha.de.workflow.Requests;

import org.junit.Before;
import org.junit.Test;

public class DEAdaptorTest
{
    /**
     * Reads the manager_id stored for a request and object pair. The tests use it both to prove
     * the row exists and to see which value was written: 1 after allocateServer or
     * chooseServerForRemoval, 0 after obtainLock.
     */
    private static final String LOCK = "SELECT manager_id FROM recommendation_request_resource WHERE request_id = ? AND object_id = ?";
    /**
     * Reads the object's lock expiry; after a release it must be null.
     */
    private static final String LOCKED = "SELECT locked_until FROM dcm_object WHERE id = ?";

    private DEAdaptor adaptor;

    @Before
    public void setUp() throws Exception
    {
        adaptor = ((DEAdaptorHome) TestContainer.home("DEAdaptor", DEAdaptorHome.class)).create();
        // Deletes run before any insert so that rows left by an earlier or aborted run cannot
        // clash with the fixed ids inserted below.
        TestContainer.sql("DELETE FROM recommendation_request_resource WHERE object_id BETWEEN 4800 AND 4899");
        TestContainer.sql("DELETE FROM recommendation_request WHERE request_id BETWEEN 4800 AND 4899");
        TestContainer.sql("DELETE FROM address_allocation_history WHERE subnetwork_id = 4820");
        TestContainer.sql("DELETE FROM dcm_object WHERE id BETWEEN 4800 AND 4899");
        TestContainer.sql("DELETE FROM server WHERE id BETWEEN 4800 AND 4899");
        TestContainer.sql("DELETE FROM cluster WHERE id = 4801");
        TestContainer.sql("DELETE FROM spare_pool WHERE id = 4802");
        TestContainer.sql("DELETE FROM subnetwork WHERE id = 4820");
        // Every object gets a dcm_object row first; the typed rows below reuse the same ids.
        TestContainer.sql("INSERT INTO dcm_object (id, type_id, name) VALUES (4801, 2, 'web'), (4802, 3, 'spares'),"
            + " (4811, 1, 's1'), (4812, 1, 's2'), (4813, 1, 's3'), (4820, 10, 'net')");
        TestContainer.sql("INSERT INTO cluster (id, pool_id, max_servers) VALUES (4801, 4802, 5)");
        TestContainer.sql("INSERT INTO spare_pool (id) VALUES (4802)");
        // 4811 belongs to nothing, 4812 sits only in the spare pool, and 4813 is in cluster 4801
        // as well as the pool; the allocation and removal tests depend on these three states.
        TestContainer.sql("INSERT INTO server (id, cluster_id, pool_id) VALUES (4811, NULL, NULL), (4812, NULL, 4802),"
            + " (4813, 4801, 4802)");
        TestContainer.sql("INSERT INTO subnetwork (id, ipaddress, netmask) VALUES (4820, '192.0.2.0', '255.255.255.0')");
    }

    @Test
    public void addAndRemoveServerGoThroughTheClusterManager() throws Exception
    {
        // The cluster_id on the server row is the visible effect of both calls; after the removal
        // it is null again.
        adaptor.addServer(4890, 4801, 4811);
        assertEquals(4801, TestContainer.value("SELECT cluster_id FROM server WHERE id = 4811"));
        adaptor.removeServer(4890, 4811);
        assertNull(TestContainer.value("SELECT cluster_id FROM server WHERE id = 4811"));
    }

    @Test
    public void namedServerIsLockedOnceForTheRequestAndReleased() throws Exception
    {
        // Naming a server in the fourth argument, with no pool or cluster, returns that server and
        // locks it. The call also writes a resource row with manager_id 1 and a request row whose
        // description says the Recommendation component did not start it.
        assertEquals(4811, adaptor.allocateServer(4891, null, null, new Integer(4811)));
        Object lockedUntil = TestContainer.value(LOCKED, 4811);
        assertNotNull(lockedUntil);
        assertEquals(1, TestContainer.value(LOCK, 4891, 4811));
        assertEquals("Deployment was not started via Recommendation component.",
            TestContainer.value("SELECT description FROM recommendation_request WHERE request_id = 4891"));
        // still locked: returned as is
        assertEquals(4811, adaptor.allocateServer(4891, null, null, new Integer(4811)));
        // An unchanged expiry shows the repeated call neither renewed nor extended the lock.
        assertEquals(lockedUntil, TestContainer.value(LOCKED, 4811));
        // The release clears both the lock expiry and the request's resource row.
        adaptor.releaseServer(4891, 4811);
        assertNull(TestContainer.value(LOCKED, 4811));
        assertNull(TestContainer.value(LOCK, 4891, 4811));
    }

    @Test
    public void spareServerIsAllocatedAndOverflowServerChosenForRemoval() throws Exception
    {
        // Given pool 4802 and cluster 4801, the adaptor picks 4812, the pool member that is not
        // yet in a cluster, and locks it.
        assertEquals(4812, adaptor.allocateServer(4892, new Integer(4802), new Integer(4801), null));
        // For removal from cluster 4801 it picks 4813, the cluster's only member, and records it
        // both as the request's server_id and in a resource row.
        assertEquals(4813, adaptor.chooseServerForRemoval(4893, null, new Integer(4801), null));
        assertNotNull(TestContainer.value(LOCKED, 4812));
        assertEquals(1, TestContainer.value(LOCK, 4893, 4813));
        assertEquals(4813, TestContainer.value("SELECT server_id FROM recommendation_request WHERE request_id = 4893"));
    }

    @Test
    public void timeLimitedLockIsReleasedWithTheStoredKey() throws Exception
    {
        long before = System.currentTimeMillis();
        ObjectLock lock = adaptor.obtainLock(4894, 4813, 60000);
        // The key must fall between the clock reading plus the 60000 ms timeout and that reading
        // plus 120000 ms, so it follows the current time plus the timeout and leaves slack for a
        // slow call.
        assertTrue(lock.getKey() >= before + 60000 && lock.getKey() < before + 120000);
        // obtainLock writes manager_id 0, unlike the 1 written by the allocation calls.
        assertEquals(0, TestContainer.value(LOCK, 4894, 4813));
        try
        {
            // A different request asking for the same object while the lock is live is rejected
            // with ejbObjectIsLocked.
            adaptor.obtainLock(4895, 4813, 60000);
            fail();
        }
        catch (ObjectStateException e)
        {
            assertEquals("ejbObjectIsLocked", e.getErrorCode().getName());
        }
        // After the release both the expiry and the resource row are gone.
        adaptor.releaseLock(4894, 4813, 0);
        assertNull(TestContainer.value(LOCKED, 4813));
        assertNull(TestContainer.value(LOCK, 4894, 4813));
    }

    @Test
    public void ipAddressIsAllocatedOnTheSubnetwork() throws Exception
    {
        // The first address handed out on the /24 subnetwork is the one after the network address,
        // and it is logged in the allocation history against NIC 4830.
        assertEquals("192.0.2.1", adaptor.allocateIpaddress(4820, 4830));
        assertEquals("192.0.2.1", TestContainer.value(
            "SELECT ipaddress FROM address_allocation_history WHERE subnetwork_id = 4820 AND nic_id = 4830"));
    }
}
