/*
 * Tests components whose jobs only file a deployment request. FileRepository, Application and
 * PowerUnit requests are each made, awaited and described through the request helper. The
 * assertions compare the workflow id and named variables against the call's arguments. setUp maps
 * all workflows under id 1 and makes sure patch 8421 exists.
 */
package com.quasavio.ejb.dcm.interaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.quasavio.ejb.TestContainer;
import com.quasavio.kanaha.de.workflow.Requests;

import org.junit.Before;
import org.junit.Test;

/**
 * FileRepository, Application and PowerUnit components: each job only files a deployment request
 * with its parameters, which the deployment engine stand-in completes.
 */
public class RequestOnlyComponentsTest
{
    @Before
    public void setUp() throws Exception
    {
        // All eight workflows are mapped under id 1; each expected describe string starts with the
        // one its job uses.
        Requests.mapWorkflows(1, "1323000000", "1323000001", "1323000002", "10350003", "10350004", "1551000000",
            "1551000001", "9550004");
        // MERGE keeps this repeatable; 8421 exists and 8429 is never seeded.
        TestContainer.sql("MERGE INTO software_patch (id) KEY (id) VALUES (8421)");
    }

    /**
     * Fails the test unless the request ends without an error code, then returns its describe
     * string.
     */
    private static String request(Integer id, String... names) throws Exception
    {
        assertNull(Requests.awaitEnd(id));
        return Requests.describe(id, names);
    }

    @Test
    public void fileRepositoryGetsPutsAndRemovesFiles() throws Exception
    {
        FileRepositoryComponent repository = ((FileRepositoryComponentHome) TestContainer.home("FileRepositoryComponent",
            FileRepositoryComponentHome.class)).create();
        assertEquals("1323000000 FileRepositoryID=8401 SourcePath=/src SourceFileName=a DestinationIPAddress=host"
            + " DestinationPath=/dst DestinationFileName=b",
            request(repository.getFile(8401, "/src", "a", "host", "/dst", "b"), "FileRepositoryID", "SourcePath",
                "SourceFileName", "DestinationIPAddress", "DestinationPath", "DestinationFileName"));
        assertEquals("1323000001 SourceIPAddress=from SourcePath=/src SourceFileName=a DestinationIPAddress=null"
            + " DestinationPath=/dst DestinationFileName=b",
            request(repository.putFile(8401, "from", "/src", "a", "host", "/dst", "b"), "SourceIPAddress", "SourcePath",
                "SourceFileName", "DestinationIPAddress", "DestinationPath", "DestinationFileName"));
        assertEquals("1323000002 FileRepositoryID=8401 Path=/dst FileName=b",
            request(repository.removeFile(8401, "/dst", "b"), "FileRepositoryID", "Path", "FileName"));
    }

    @Test
    public void applicationUpgradesCarryTheKnownPatch() throws Exception
    {
        final ApplicationComponent application = ((ApplicationComponentHome) TestContainer.home("ApplicationComponent",
            ApplicationComponentHome.class)).create();
        // A patch id that exists is passed on as PatchID.
        assertEquals("10350004 AppID=8411 PatchID=8421",
            request(application.nonDisruptiveUpgrade(8411, new Integer(8421)), "AppID", "PatchID"));
        // A null patch is accepted and passed as null.
        assertEquals("10350003 AppID=8411 PatchID=null",
            request(application.disruptiveUpgrade(8411, null), "AppID", "PatchID"));
        // The unknown patch 8429 is refused with dcmObjectNotFound; an anonymous Call is used here
        // where the other tests use lambdas.
        ComponentTests.fails("dcmObjectNotFound", new ComponentTests.Call()
        {
            public void run() throws Exception
            {
                application.disruptiveUpgrade(8411, new Integer(8429));
            }
        });
    }

    @Test
    public void powerUnitTurnsAndCyclesOutlets() throws Exception
    {
        PowerUnitComponent powerUnit = ((PowerUnitComponentHome) TestContainer.home("PowerUnitComponent",
            PowerUnitComponentHome.class)).create();
        assertEquals("1551000001 PowerUnitID=8431 Outlet=A1",
            request(powerUnit.turnOutletOff(8431, "A1"), "PowerUnitID", "Outlet"));
        assertEquals("1551000000 PowerUnitID=8431 Outlet=A1",
            request(powerUnit.turnOutletOn(8431, "A1"), "PowerUnitID", "Outlet"));
        // The delay argument 5 reaches the request as DelayBetweenOffOn.
        assertEquals("9550004 PowerUnitID=8431 Outlet=A1 DelayBetweenOffOn=5",
            request(powerUnit.cycleOutlet(8431, "A1", 5), "PowerUnitID", "Outlet", "DelayBetweenOffOn"));
    }
}
