package com.quasavio.ejb.dcm.interaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.quasavio.ejb.TestContainer;

/**
 * Test help for the component jobs, beside com.quasavio.kanaha.de.workflow.Requests.
 */
public final class ComponentTests
{
    public interface Call
    {
        void run() throws Exception;
    }

    private ComponentTests()
    {
    }

    /**
     * Returns the workflow a request runs: "wf-" + the object it was mapped to + "-" + its type.
     */
    public static Object workflow(Integer requestId) throws Exception
    {
        return TestContainer.value("SELECT workflow_id FROM request WHERE request_id = ?", requestId);
    }

    /**
     * Asserts that a call fails with a DcmInteractionException of the error code.
     */
    public static void fails(String errorCode, Call call) throws Exception
    {
        try
        {
            call.run();
            fail();
        }
        catch (DcmInteractionException e)
        {
            assertEquals(errorCode, e.getErrorCode().getName());
        }
    }
}
