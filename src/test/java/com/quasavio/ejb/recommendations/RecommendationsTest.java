/*
 * Exercises the Recommendations bean on a fixture of application 9101, cluster 9102 drawing from
 * spare pool 9105 (0 to 5 servers), server 9103 in the cluster and spare 9104 only in the pool.
 * setMode writes the cluster's operations mode straight into properties, and insert seeds
 * recommendations with an explicit type, status and mode, so each test controls the state the bean
 * reads. The checks read the recommendation and recommendation_request tables.
 * Requests.mapWorkflows is called in the tests that get as far as creating requests.
 */
package com.quasavio.ejb.recommendations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.quasavio.ejb.TestContainer;
import com.quasavio.ejb.operatingmode.EffectiveMode;
import com.quasavio.ejb.operatingmode.EffectiveModeHome;
import com.quasavio.ejb.operatingmode.InvalidOperationsModeException;
import com.quasavio.ejb.resource.InsufficientResourcesException;
import com.quasavio.kanaha.datacentermodel.KanahaComponent;
import com.quasavio.kanaha.de.workflow.Requests;
import com.quasavio.kanaha.util.exception.ObjectNotFoundException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class RecommendationsTest
{
    private static final String STATUS = "SELECT status FROM recommendation WHERE id = ?";

    private Recommendations recommendations;

    @Before
    public void setUp() throws Exception
    {
        recommendations = ((RecommendationsHome) TestContainer.home("Recommendations", RecommendationsHome.class)).create();
        // Cleaning up before inserting keeps leftovers from an aborted run from clashing with the
        // fixed ids.
        tearDown();
        TestContainer.sql("INSERT INTO dcm_object (id, type_id, name, failed, in_maintenance) VALUES "
            + "(9101, 4, 'shop', NULL, 'N'), (9102, 2, 'web', NULL, 'N'), (9103, 1, 's1', 'N', 'N'), "
            + "(9104, 1, 's2', 'N', 'N'), (9105, 3, 'pool', NULL, NULL)");
        TestContainer.sql("INSERT INTO application (id) VALUES (9101)");
        TestContainer.sql("INSERT INTO cluster (id, application_id, pool_id, min_servers, max_servers) VALUES (9102, 9101, 9105, 0, 5)");
        TestContainer.sql("INSERT INTO server (id, cluster_id, pool_id) VALUES (9103, 9102, 9105), (9104, NULL, 9105)");
        TestContainer.sql("INSERT INTO spare_pool (id) VALUES (9105)");
    }

    @After
    public void tearDown() throws Exception
    {
        String[] tables = {"dcm_object", "application", "cluster", "server", "spare_pool"};
        for (int i = 0; i < tables.length; i++)
        {
            TestContainer.sql("DELETE FROM " + tables[i] + " WHERE id BETWEEN 9101 AND 9105");
        }
        TestContainer.sql("DELETE FROM properties WHERE object_id IN (9101, 9102)");
        TestContainer.sql("DELETE FROM recommendation WHERE cluster_id = 9102");
    }

    private void setMode(String mode) throws Exception
    {
        // Deleting first leaves only one OperationsMode-current row for the cluster, stored under
        // the resource broker component's id.
        TestContainer.sql("DELETE FROM properties WHERE object_id = 9102");
        TestContainer.sql("INSERT INTO properties VALUES (?, 9102, 'OperationsMode-current', ?)",
            KanahaComponent.RESOURCE_BROKER.getId(), mode);
    }

    private int insert(int type, int status, int mode) throws Exception
    {
        // Ids come from the database sequence instead of fixed values.
        int id = ((Number) TestContainer.value("SELECT kula_seq.NEXTVAL FROM dual")).intValue();
        TestContainer.sql("INSERT INTO recommendation (id, cluster_id, recommendation_type_id, number_of_servers, status, "
            + "operating_mode) VALUES (?, 9102, ?, 1, ?, ?)", id, type, status, mode);
        return id;
    }

    private Object count(String where) throws Exception
    {
        // The caller's condition is ANDed after the cluster filter. The assertions compare against
        // 1L, so the count must come back as a Long.
        return TestContainer.value("SELECT COUNT(*) FROM recommendation WHERE cluster_id = 9102 AND " + where);
    }

    @Test
    public void scalingInputKeepsOneCurrentCapacityRecommendation() throws Exception
    {
        // Two identical inputs for the same cluster still give a single open (status 0)
        // recommendation for 2 servers.
        recommendations.processRecommendations(new int[] {9102, 9102}, new int[] {2, 2}, new String[] {"load", "load"});
        assertEquals(1L, count("status = 0 AND number_of_servers = 2"));
        // A later input of -1 moves that type 0 recommendation to status 4 and opens one of type
        // 1.
        recommendations.processRecommendations(new int[] {9102}, new int[] {-1}, new String[] {"idle"});
        assertEquals(1L, count("status = 4 AND recommendation_type_id = 0"));
        assertEquals(1L, count("status = 0 AND recommendation_type_id = 1"));
    }

    @Test
    public void operatorRequestsNeedManualModeAndEnoughServers() throws Exception
    {
        // With no mode property, the cluster refuses both operator deploy and undeploy with
        // InvalidOperationsModeException.
        try
        {
            recommendations.deploy(9102, 1, "op", "more");
            fail();
        }
        catch (InvalidOperationsModeException e)
        {
        }
        try
        {
            recommendations.undeploySpecificServer(9102, Integer.valueOf(9103), "op", "less");
            fail();
        }
        catch (InvalidOperationsModeException e)
        {
        }
        // In manual mode, asking for 2 more servers when the pool has one free spare fails with an
        // error naming pool 9105. Asking to remove 2 from a cluster with one server fails with an
        // error naming the cluster, and none of these attempts leave a recommendation.
        setMode("manual");
        try
        {
            recommendations.deploy(9102, 2, "op", "more");
            fail();
        }
        catch (InsufficientResourcesException e)
        {
            assertEquals("ejbNoMoreServersAvailable: No more servers are available in the spare-pool 9105.", e.getMessage());
        }
        try
        {
            recommendations.deploy(9102, -2, "op", "less");
            fail();
        }
        catch (InsufficientResourcesException e)
        {
            assertEquals("ejbNoMoreServersAvailable: No more servers are available in the cluster 9102.", e.getMessage());
        }
        assertEquals(0L, count("1 = 1"));
    }

    @Test
    public void onlyOpenSemiAutomaticRecommendationsAreApprovedOrDeclined() throws Exception
    {
        Requests.mapWorkflows(9102, "10001");
        // Seeded with type 0, status 0 and mode 2. Approving it stores the approver and creates
        // exactly one request row.
        int approved = insert(0, 0, 2);
        recommendations.approveRecommendation(approved, "op", "yes");
        assertEquals("op", TestContainer.value("SELECT approved_by FROM recommendation WHERE id = ?", approved));
        assertEquals(1L, TestContainer.value("SELECT COUNT(*) FROM recommendation_request WHERE recommendation_id = ?", approved));
        int open = insert(0, 0, 2);
        // Declining sets status 5 and also records the operator in approved_by.
        recommendations.declineRecommendation(open, "op", "no");
        assertEquals(5, TestContainer.value(STATUS, open));
        assertEquals("op", TestContainer.value("SELECT approved_by FROM recommendation WHERE id = ?", open));
        // This one has mode 1 instead of 2. Approving it, or approving the already declined one,
        // throws ObsoleteRecommendationException.
        int manual = insert(0, 0, 1);
        int[] obsolete = {open, manual};
        for (int i = 0; i < obsolete.length; i++)
        {
            try
            {
                recommendations.approveRecommendation(obsolete[i], "op", "yes");
                fail();
            }
            catch (ObsoleteRecommendationException e)
            {
            }
        }
        try
        {
            // Declining an id with no row throws ObjectNotFoundException.
            recommendations.declineRecommendation(999999, "op", "no");
            fail();
        }
        catch (ObjectNotFoundException e)
        {
        }
    }

    @Test
    public void failedAndRepairedServersAreRecordedAndTheMinimumKept() throws Exception
    {
        // With min_servers raised to 2, removing the failed 9103 opens a type 3 recommendation for
        // it and a type 0 recommendation for one server.
        TestContainer.sql("UPDATE cluster SET min_servers = 2 WHERE id = 9102");
        recommendations.removeFailedServer(9102, 9103, "broken");
        assertEquals(1L, count("recommendation_type_id = 3 AND server_id = 9103 AND status = 0"));
        assertEquals(1L, count("recommendation_type_id = 0 AND number_of_servers = 1 AND status = 0"));
        // Adding the repaired server back opens a type 2 recommendation for it.
        recommendations.addRepairedServer(9102, 9103, "fixed");
        assertEquals(1L, count("recommendation_type_id = 2 AND server_id = 9103 AND status = 0"));
    }

    @Test
    public void deployedRecommendationIsClosed() throws Exception
    {
        // Seeded at status 1. recommendationDeployed(id, false) moves it to status 3 and sets a
        // completion time.
        int id = insert(0, 1, 3);
        recommendations.recommendationDeployed(id, false);
        assertEquals(3, TestContainer.value(STATUS, id));
        assertNotNull(TestContainer.value("SELECT completion_time FROM recommendation WHERE id = ?", id));
    }

    @Test
    public void effectiveModeChangeOfTheClusterObsoletesItsOpenRecommendations() throws Exception
    {
        // Both start open under mode 0. Maintenance on the application moves the type 0
        // recommendation to status 4 and leaves the type 2 one at 0.
        int capacity = insert(0, 0, 0);
        int repaired = insert(2, 0, 0);
        EffectiveMode modes = ((EffectiveModeHome) TestContainer.home("EffectiveMode", EffectiveModeHome.class)).create();
        modes.setMaintenanceMode(9101, true);
        assertEquals(4, TestContainer.poll(4, STATUS, capacity));
        assertEquals(0, TestContainer.value(STATUS, repaired));
    }

    @Test
    public void modeChangeOfTheApplicationObsoletesTheRecommendationsOfAClusterWithNoModeOfItsOwn() throws Exception
    {
        int capacity = insert(0, 0, 0);
        EffectiveMode modes = ((EffectiveModeHome) TestContainer.home("EffectiveMode", EffectiveModeHome.class)).create();
        // The cluster has no mode property of its own, so the application's new mode reaches it
        // and its open recommendation goes to status 4.
        modes.setOperatingMode(9101, "automatic");
        assertEquals(4, TestContainer.poll(4, STATUS, capacity));
    }

    @Test
    public void clusterRequestsRunToTheDeployedStatus() throws Exception
    {
        Requests.mapWorkflows(9102, "10001", "10002");
        setMode("manual");
        // A manual undeploy of 9103 creates a recommendation at status 1 whose request names the
        // server. The recommendation then reaches status 2 and the server leaves the cluster.
        recommendations.undeploySpecificServer(9102, Integer.valueOf(9103), "op", "less");
        Object id = TestContainer.value("SELECT id FROM recommendation WHERE cluster_id = 9102");
        assertEquals(1, TestContainer.value(STATUS, id));
        assertEquals(9103, TestContainer.value("SELECT server_id FROM recommendation_request WHERE recommendation_id = ?", id));
        assertEquals(2, TestContainer.poll(2, STATUS, id));
        assertNull(TestContainer.value("SELECT cluster_id FROM server WHERE id = 9103"));

        setMode("automatic");
        recommendations.processRecommendations(new int[] {9102}, new int[] {1}, new String[] {"load"});
        id = TestContainer.value("SELECT id FROM recommendation WHERE cluster_id = 9102 AND number_of_servers = 1");
        // In automatic mode, a scaling input of 1 is approved as ThinkControl with no operator
        // involved and gets one request row.
        assertEquals("ThinkControl", TestContainer.value("SELECT approved_by FROM recommendation WHERE id = ?", id));
        assertEquals(1L, TestContainer.value("SELECT COUNT(*) FROM recommendation_request WHERE recommendation_id = ?", id));
        // The stand-in runs no workflow, so no spare server is picked and the request fails.
        assertEquals(3, TestContainer.poll(3, STATUS, id));
    }
}
