/*
 * Tests createDeploymentRequest and the request rows it writes. setUp maps three workflows of
 * request type PING: one to object 4101, one to device model 4190 (the model of 4102), and one to
 * object 1. The tests expect a workflow to be picked from the object first, then its model, then
 * object 1. A request with no workflow must still be recorded as failed. Tests that wait use
 * TestContainer.poll on in_progress_b and assert it reached "N", so a request that is never
 * completed makes the test fail.
 */
package com.quasavio.kanaha.de;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.quasavio.ejb.TestContainer;
import com.quasavio.kanaha.de.messagetranslator.DcmObjectLock;
import com.quasavio.kanaha.de.messagetranslator.MessageTranslator;
import com.quasavio.kanaha.de.messagetranslator.MessageTranslatorHome;

import java.util.Properties;

import org.junit.Before;
import org.junit.Test;

public class MessageTranslatorTest
{
    /**
     * The request type given to every workflow set up below.
     */
    private static final String PING = "4450005";

    private MessageTranslator translator;

    @Before
    public void setUp() throws Exception
    {
        translator = ((MessageTranslatorHome) TestContainer.home("MessageTranslator", MessageTranslatorHome.class)).create();
        TestContainer.sql("DELETE FROM dcm_object WHERE id BETWEEN 4101 AND 4104");
        TestContainer.sql("INSERT INTO dcm_object (id, name, device_model_id) VALUES (4101, 'own', NULL),"
            + " (4102, 'modelled', 4190), (4103, 'plain', NULL), (4104, 'locked', NULL)");
        // Only ping-own declares a variable name, 'Extra'.
        TestContainer.sql("MERGE INTO workflow (id, name, request_domain_id, variable_names) KEY (id) VALUES"
            + " ('ping-own', 'own', ?, 'Extra'), ('ping-model', 'model', ?, NULL), ('ping-default', 'default', ?, NULL)",
            PING, PING, PING);
        TestContainer.sql("MERGE INTO dcm_object_workflow (dcm_object_id, workflow_id) KEY (dcm_object_id, workflow_id)"
            + " VALUES (4101, 'ping-own'), (4190, 'ping-model'), (1, 'ping-default')");
    }

    /**
     * Four parameters. 'Unknown' matches no variable name, and the tests expect it to be dropped.
     */
    private static Properties ping()
    {
        Properties params = new Properties();
        params.setProperty("DeviceID", "4101");
        params.setProperty("Timeout", "30");
        params.setProperty("Extra", "x");
        params.setProperty("Unknown", "y");
        return params;
    }

    private static Object column(String column, Integer requestId) throws Exception
    {
        return TestContainer.value("SELECT " + column + " FROM request WHERE request_id = ?", requestId);
    }

    @Test
    public void requestForAnObjectKeepsItsParametersAndIsRunToItsEnd() throws Exception
    {
        Integer id = translator.createDeploymentRequest(4101, PING, ping());
        assertEquals("ping-own", column("workflow_id", id));
        assertEquals(PING, column("request_domain_id", id));
        // LISTAGG sorts the stored names. DeviceID, Extra and Timeout are kept, and Unknown is
        // gone.
        assertEquals("DeviceID,Extra,Timeout", TestContainer.value("SELECT LISTAGG(name, ',') WITHIN GROUP (ORDER BY name)"
            + " FROM request_variable WHERE request_id = ?", id));
        Object stored = TestContainer.value("SELECT variable_value FROM request_variable WHERE request_id = ? AND name = 'Timeout'", id);
        // The stored value of Timeout is not the plain "30", so it is kept in another form than
        // the one passed in.
        assertFalse("30".equals(stored));
        assertEquals("N", TestContainer.poll("N", "SELECT in_progress_b FROM request WHERE request_id = ?", id));
        assertEquals("Y", column("success_b", id));
    }

    @Test
    public void workflowFallsBackToTheDeviceModelThenToTheGlobalDefault() throws Exception
    {
        // 4102 has no mapping of its own, so the workflow comes from its device model 4190.
        assertEquals("ping-model", column("workflow_id", translator.createDeploymentRequest(4102, PING, ping())));
        // 4103 has neither an own mapping nor a model, so the one mapped to object 1 applies. Null
        // parameters are accepted.
        assertEquals("ping-default", column("workflow_id", translator.createDeploymentRequest(4103, PING, null)));
    }

    @Test
    public void noWorkflowFailsTheRequest() throws Exception
    {
        try
        {
            // No workflow of type "4450003" is mapped to 4103, to a model, or to object 1.
            translator.createDeploymentRequest(4103, "4450003", new Properties());
            fail();
        }
        catch (DeploymentException e)
        {
            assertEquals("deNoWorkflowForLogicalDeviceOperation", e.getErrorCode().getName());
            // The message is expected to name the object, 'plain', and not only its id.
            assertTrue(e.getMessage(), e.getMessage().contains("plain"));
        }
        // The failed call returns no id, so the request row is found as the newest one with that
        // error code.
        Integer id = new Integer(((Number) TestContainer.value("SELECT MAX(request_id) FROM request"
            + " WHERE error_code = 'deNoWorkflowForLogicalDeviceOperation'")).intValue());
        assertEquals("N", column("success_b", id));
        assertEquals("N", TestContainer.poll("N", "SELECT in_progress_b FROM request WHERE request_id = ?", id));
    }

    @Test
    public void requestForAGivenWorkflowNeedsNoObject() throws Exception
    {
        Integer id = translator.createDeploymentRequest(PING, "ping-own", ping());
        assertEquals("ping-own", column("workflow_id", id));
        // The same three variables as with an object: Unknown is dropped.
        assertEquals(new Long(3), TestContainer.value("SELECT COUNT(*) FROM request_variable WHERE request_id = ?", id));
        assertEquals("N", TestContainer.poll("N", "SELECT in_progress_b FROM request WHERE request_id = ?", id));
    }

    @Test
    public void lockedObjectIsReleasedWhenTheRequestEnds() throws Exception
    {
        Integer id = translator.createDeploymentRequest(4101, PING, ping(),
            new DcmObjectLock[] {new DcmObjectLock(4104, 60000, 1000)});
        // Polls until the recommendation request succeeds. By then the lock on 4104 is cleared and
        // its resource rows are gone.
        assertEquals("Y", TestContainer.poll("Y", "SELECT successful FROM recommendation_request WHERE request_id = ?", id));
        assertEquals(null, TestContainer.value("SELECT locked_until FROM dcm_object WHERE id = 4104"));
        assertEquals(new Long(0), TestContainer.value("SELECT COUNT(*) FROM recommendation_request_resource WHERE request_id = ?", id));
    }
}
