/*
 * Tests the spare pool bean on pool 3201, which holds managed cluster 3202 and five servers set up
 * so that only one of them is free. Server 3211 is free, 3212 is locked for an hour, 3213 is in
 * cluster 3202, 3214 is marked failed, and 3215 is in no pool. A ListenerRecorder on the pool
 * change topic checks which actions publish a notification. It is subscribed in setUp before any
 * bean call and closed in tearDown.
 */
package com.quasavio.ejb.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.quasavio.ejb.TestContainer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class SparePoolManagerTest
{
    private SparePoolManager manager;
    private ListenerRecorder listener;

    @Before
    public void setUp() throws Exception
    {
        manager = ((SparePoolManagerHome) TestContainer.home("SparePoolManager", SparePoolManagerHome.class)).create();
        // Made before the bean acts, because the topic consumer only sees messages sent after it
        // subscribes.
        listener = new ListenerRecorder(ResourcePoolChangeListener.class);
        TestContainer.sql("DELETE FROM dcm_object WHERE id BETWEEN 3201 AND 3215");
        TestContainer.sql("DELETE FROM server WHERE id BETWEEN 3211 AND 3215");
        TestContainer.sql("DELETE FROM cluster WHERE id = 3202");
        TestContainer.sql("DELETE FROM spare_pool WHERE id = 3201");
        // The parameter is one hour (3600000 ms) ahead, so 3212 counts as locked for the whole
        // test.
        TestContainer.sql("INSERT INTO dcm_object (id, type_id, failed, locked_until) VALUES (3201, 3, NULL, NULL), (3202, 2, NULL, NULL),"
            + " (3211, 1, 'N', NULL), (3212, 1, 'N', ?), (3213, 1, 'N', NULL), (3214, 1, 'Y', NULL), (3215, 1, 'N', NULL)",
            System.currentTimeMillis() + 3600000);
        TestContainer.sql("INSERT INTO spare_pool (id) VALUES (3201)");
        TestContainer.sql("INSERT INTO cluster (id, pool_id, managed) VALUES (3202, 3201, 'Y')");
        TestContainer.sql("INSERT INTO server (id, pool_id, cluster_id) VALUES (3211, 3201, NULL), (3212, 3201, NULL),"
            + " (3213, 3201, 3202), (3214, 3201, NULL), (3215, NULL, NULL)");
    }

    @After
    public void tearDown() throws Exception
    {
        listener.close();
    }

    @Test
    public void allocateServerLocksTheOnlyFreeSpareAndThenRunsOut() throws Exception
    {
        // Only the cluster is given, and its pool_id leads to pool 3201. Of the pool's servers
        // only 3211 is free, unlocked and unassigned.
        assertEquals(3211, manager.allocateServer(null, new Integer(3202)).getObjectId());
        // The notification carries the pool id, then the server id.
        assertEquals("allocateServerFromPool[3201, 3211]", listener.next());
        try
        {
            // 3211 is now locked, so a second allocation from the same pool finds no server.
            manager.allocateServer(new Integer(3201), null);
            fail();
        }
        catch (InsufficientResourcesException e)
        {
            assertEquals("ejbNoMoreServersAvailable", e.getErrorCode().getName());
        }
        try
        {
            // Without a pool or a cluster, the bean has nothing to choose from.
            manager.allocateServer(null, null);
            fail();
        }
        catch (ObjectStateException e)
        {
            assertEquals("notEnoughData", e.getErrorCode().getName());
        }
    }

    @Test
    public void chooseServerForRemovalLocksAnOverflowServer() throws Exception
    {
        // 3213 is the only server assigned to cluster 3202, so it is the one chosen and locked.
        ObjectLock lock = manager.chooseServerForRemoval(null, new Integer(3202));
        assertEquals(3213, lock.getObjectId());
        assertEquals(lock.getKey(), ((Number) TestContainer.value("SELECT locked_until FROM dcm_object WHERE id = 3213")).longValue());
    }

    @Test
    public void releaseServerUnlocksAndReturnsItToThePool() throws Exception
    {
        // locked_until is set to 5000, so 5000 is the matching key for releaseServer.
        TestContainer.sql("UPDATE dcm_object SET locked_until = 5000 WHERE id = 3211");
        manager.releaseServer(3211, 5000);
        assertNull(TestContainer.value("SELECT locked_until FROM dcm_object WHERE id = 3211"));
        assertEquals("releaseServerToPool[3201, 3211]", listener.next());
        TestContainer.sql("UPDATE dcm_object SET locked_until = 5000 WHERE id = 3213");
        manager.releaseServer(3213, 5000);
        // 3213 is unlocked, but since it belongs to the cluster, no notification is expected.
        assertNull(listener.next());
    }

    @Test
    public void addAndRemoveServerCheckThePoolMembership() throws Exception
    {
        manager.addServer(3211);
        assertEquals("releaseServerToPool[3201, 3211]", listener.next());
        // 3214 is marked failed, so adding it is expected to publish nothing.
        manager.addServer(3214);
        assertNull(listener.next());
        try
        {
            // 3215 has no pool_id, so it cannot be added.
            manager.addServer(3215);
            fail();
        }
        catch (ObjectStateException e)
        {
            assertEquals("ejbServerNotInPool", e.getErrorCode().getName());
        }
        try
        {
            // 3211 is rejected with "ejbServerInPool", while the failed 3214 below can be removed.
            manager.removeServer(3211);
            fail();
        }
        catch (ObjectStateException e)
        {
            assertEquals("ejbServerInPool", e.getErrorCode().getName());
        }
        manager.removeServer(3214);
    }
}
