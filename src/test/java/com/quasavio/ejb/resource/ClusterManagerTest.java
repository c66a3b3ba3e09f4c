/*
 * Tests ClusterManager adding and removing a server, checking both the server row's cluster_id and
 * the events caught by a ListenerRecorder on ClusterChangeListener. setUp rebuilds cluster 3101
 * with max_servers 1 and server 3111 outside any cluster, and tearDown closes the recorder. Each
 * event reads back from next() as the method name followed by the cluster and server ids, and
 * next() gives null when nothing further was received.
 */
package com.quasavio.ejb.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.quasavio.ejb.TestContainer;
import com.quasavio.kanaha.util.exception.ObjectNotFoundException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ClusterManagerTest
{
    private ClusterManager manager;
    private ListenerRecorder listener;

    @Before
    public void setUp() throws Exception
    {
        manager = ((ClusterManagerHome) TestContainer.home("ClusterManager", ClusterManagerHome.class)).create();
        listener = new ListenerRecorder(ClusterChangeListener.class);
        TestContainer.sql("DELETE FROM dcm_object WHERE id IN (3101, 3111)");
        TestContainer.sql("DELETE FROM server WHERE id = 3111");
        TestContainer.sql("DELETE FROM cluster WHERE id = 3101");
        TestContainer.sql("INSERT INTO dcm_object (id, type_id, name) VALUES (3101, 2, 'web'), (3111, 1, 's1')");
        TestContainer.sql("INSERT INTO cluster (id, max_servers) VALUES (3101, 1)");
        TestContainer.sql("INSERT INTO server (id) VALUES (3111)");
    }

    @After
    public void tearDown() throws Exception
    {
        listener.close();
    }

    @Test
    public void addServerJoinsTheClusterOnceAndTellsTheListener() throws Exception
    {
        // Adding the same server again fails with ejbCannotAddServer and sends no second event.
        manager.addServer(3101, 3111);
        assertEquals(3101, TestContainer.value("SELECT cluster_id FROM server WHERE id = 3111"));
        assertEquals("addServerToCluster[3101, 3111]", listener.next());
        try
        {
            manager.addServer(3101, 3111);
            fail();
        }
        catch (ObjectStateException e)
        {
            assertEquals("ejbCannotAddServer", e.getErrorCode().getName());
        }
        assertNull(listener.next());
    }

    @Test
    public void removeServerLeavesTheClusterAndFailsOutsideOne() throws Exception
    {
        // The server is put into the cluster by SQL, not through the manager, so the first
        // recorded event comes from removeServer.
        TestContainer.sql("UPDATE server SET cluster_id = 3101 WHERE id = 3111");
        manager.removeServer(3111);
        assertNull(TestContainer.value("SELECT cluster_id FROM server WHERE id = 3111"));
        assertEquals("removeServerFromCluster[3101, 3111]", listener.next());
        // Removing a server that is no longer in any cluster throws ObjectNotFoundException with
        // ejbServerNotInCluster.
        try
        {
            manager.removeServer(3111);
            fail();
        }
        catch (ObjectNotFoundException e)
        {
            assertEquals("ejbServerNotInCluster", e.getErrorCode().getName());
        }
    }
}
