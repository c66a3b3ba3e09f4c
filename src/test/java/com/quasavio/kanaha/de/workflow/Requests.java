package com.quasavio.kanaha.de.workflow;

import com.quasavio.ejb.TestContainer;

/**
 * Test help for deployment requests: maps workflows for request types and reads a request's
 * stored input variables in clear, as the request gives them to the post steps.
 */
public final class Requests
{
    private Requests()
    {
    }

    /**
     * Maps one workflow per request type to the DCM object (1 is the global default).
     */
    public static void mapWorkflows(int dcmObjectId, String... requestTypeIds) throws Exception
    {
        for (int i = 0; i < requestTypeIds.length; i++)
        {
            String workflowId = "wf-" + dcmObjectId + "-" + requestTypeIds[i];
            TestContainer.sql("MERGE INTO workflow (id, name, request_domain_id) KEY (id) VALUES (?, ?, ?)",
                workflowId, workflowId, requestTypeIds[i]);
            TestContainer.sql("MERGE INTO dcm_object_workflow (dcm_object_id, workflow_id) KEY (dcm_object_id, workflow_id)"
                + " VALUES (?, ?)", new Integer(dcmObjectId), workflowId);
        }
    }

    /**
     * Returns the value of the request's input variable, or null when the request has none.
     */
    public static String variable(Integer requestId, String name) throws Exception
    {
        String sql = " FROM request_variable WHERE request_id = ? AND name = ? AND output_b = 'N'";
        String stored = (String) TestContainer.value("SELECT variable_value" + sql, requestId, name);
        Object encrypted = TestContainer.value("SELECT encrypted_b" + sql, requestId, name);
        return new RequestContextVariable(name, stored, "Y".equals(encrypted)).getValue();
    }

    /**
     * Waits until the deployment engine stand-in has completed the request and its post step has
     * run; returns the request's error code (null on success).
     */
    public static Object awaitEnd(Integer requestId) throws Exception
    {
        org.junit.Assert.assertEquals("N",
            TestContainer.poll("N", "SELECT in_progress_b FROM request WHERE request_id = ?", requestId));
        return TestContainer.value("SELECT error_code FROM request WHERE request_id = ?", requestId);
    }

    /**
     * Describes the request as its type followed by name=value for each named input variable, e.g.
     * "1551000001 PowerUnitID=7 Outlet=null".
     */
    public static String describe(Integer requestId, String... names) throws Exception
    {
        StringBuffer text = new StringBuffer(String.valueOf(
            TestContainer.value("SELECT request_domain_id FROM request WHERE request_id = ?", requestId)));
        for (int i = 0; i < names.length; i++)
        {
            text.append(' ').append(names[i]).append('=').append(variable(requestId, names[i]));
        }
        return text.toString();
    }
}
