/*
 * Checks the EffectiveMode bean: the failure and maintenance flags on dcm_object, the operating
 * modes stored per object in properties, and the effective mode an object gets from its own
 * settings or from its ancestors. The chain runs from object 0 down through application 9001 and
 * cluster 9002 to server 9003. Switch 9004 sits outside the chain and serves as an object the
 * setters reject. setUp calls tearDown first, and tearDown also deletes object 0's properties, so
 * a mode set there cannot leak into other tests.
 */
package com.quasavio.ejb.operatingmode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.quasavio.ejb.TestContainer;
import com.quasavio.ejb.resource.ObjectStateException;
import com.quasavio.kanaha.datacentermodel.OperatingModeType;
import com.quasavio.kanaha.util.exception.ObjectNotFoundException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class EffectiveModeTest
{
    private EffectiveMode modes;

    @Before
    public void setUp() throws Exception
    {
        modes = ((EffectiveModeHome) TestContainer.home("EffectiveMode", EffectiveModeHome.class)).create();
        tearDown();
        TestContainer.sql("INSERT INTO dcm_object (id, type_id, name, failed, in_maintenance) VALUES "
            + "(9001, 4, 'shop', NULL, 'N'), (9002, 2, 'web', NULL, 'N'), (9003, 1, 's1', 'N', 'N'), (9004, 7, 'sw', 'N', NULL)");
        TestContainer.sql("INSERT INTO application (id) VALUES (9001)");
        TestContainer.sql("INSERT INTO cluster (id, application_id) VALUES (9002, 9001)");
        TestContainer.sql("INSERT INTO server (id, cluster_id) VALUES (9003, 9002)");
    }

    @After
    public void tearDown() throws Exception
    {
        TestContainer.sql("DELETE FROM properties WHERE object_id IN (0, 9001, 9002, 9003)");
        TestContainer.sql("DELETE FROM dcm_object WHERE id BETWEEN 9001 AND 9004");
        TestContainer.sql("DELETE FROM application WHERE id = 9001");
        TestContainer.sql("DELETE FROM cluster WHERE id = 9002");
        TestContainer.sql("DELETE FROM server WHERE id = 9003");
    }

    @Test
    public void failureAndMaintenanceFlagsOutrankTheOperatingMode() throws Exception
    {
        // Maintenance outranks failure. With both flags set, the effective mode is MAINTENANCE and
        // isInFailureMode reports false, and clearing both flags brings back the default mode.
        modes.setFailureMode(9003, true);
        assertTrue(modes.isInFailureMode(9003));
        assertEquals("Y", TestContainer.value("SELECT failed FROM dcm_object WHERE id = 9003"));
        modes.setMaintenanceMode(9003, true);
        assertEquals(OperatingModeType.MAINTENANCE, modes.getEffectiveMode(9003));
        assertFalse(modes.isInFailureMode(9003));
        modes.setMaintenanceMode(9003, false);
        modes.setFailureMode(9003, false);
        assertEquals("default", modes.getEffectiveModeName(9003));
        try
        {
            // Failure mode is accepted for the server but refused for cluster 9002 with
            // ejbInvalidAttribute, and maintenance is refused for switch 9004.
            modes.setFailureMode(9002, true);
            fail();
        }
        catch (ObjectStateException e)
        {
            assertEquals("ejbInvalidAttribute", e.getErrorCode().getName());
        }
        try
        {
            modes.setMaintenanceMode(9004, true);
            fail();
        }
        catch (ObjectStateException e)
        {
            assertEquals("ejbInvalidAttribute", e.getErrorCode().getName());
        }
    }

    @Test(expected = ObjectNotFoundException.class)
    public void unknownObjectIsNotFound() throws Exception
    {
        // No dcm_object row has this id.
        modes.setMaintenanceMode(999999, true);
    }

    @Test
    public void operatingModesAreInheritedFromTheSystemDownToTheServers() throws Exception
    {
        // A mode set on object 0 reaches the application and the cluster, while server 9003 still
        // resolves to DEFAULT.
        modes.setOperatingMode(0, "automatic");
        assertEquals("automatic", modes.getEffectiveModeName(9001));
        assertEquals(OperatingModeType.AUTOMATIC.getId(), modes.getEffectiveModeId(9002));
        assertEquals(OperatingModeType.DEFAULT, modes.getEffectiveMode(9003));

        // The cluster's own mode wins over the inherited one. getOperatingMode returns only an
        // object's own setting, so the application, which has none, gives DEFAULT.
        modes.setOperatingMode(9002, "manual");
        assertEquals("manual", modes.getOperatingModeName(9002));
        assertEquals(OperatingModeType.DEFAULT, modes.getOperatingMode(9001));
        assertEquals("manual", modes.getEffectiveModeName(9002));

        // Maintenance set on the application covers the cluster and the server below it.
        modes.setMaintenanceMode(9001, true);
        assertTrue(modes.isInMaintenanceMode(9002));
        assertTrue(modes.isInMaintenanceMode(9003));
        try
        {
            // The maintenance mode cannot be set through setOperatingMode, and trying throws
            // InvalidOperatingModeException.
            modes.setOperatingMode(9002, "maintenance");
            fail();
        }
        catch (InvalidOperatingModeException e)
        {
        }
        try
        {
            // A switch cannot be given an operating mode.
            modes.setOperatingMode(9004, "manual");
            fail();
        }
        catch (ObjectStateException e)
        {
            assertEquals("ejbInvalidAttribute", e.getErrorCode().getName());
        }
    }
}
