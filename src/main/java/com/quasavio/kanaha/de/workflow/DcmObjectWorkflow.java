package com.quasavio.kanaha.de.workflow;

import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.exception.KanahaSystemException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Maps a DCM object (or a device model) to a workflow that implements an operation on it; the
 * operation is the request domain that triggers the workflow.
 */
public class DcmObjectWorkflow
{
    private static final String SELECT = "SELECT d.workflow_id FROM dcm_object_workflow d";

    private String workflowId;

    private DcmObjectWorkflow(String workflowId)
    {
        this.workflowId = workflowId;
    }

    public String getWorkflowId()
    {
        return workflowId;
    }

    /**
     * Returns the mapping of the object to a workflow triggered by the request domain, or null.
     */
    public static DcmObjectWorkflow retrieveByDcmObjectAndRequestDomain(int dcmObjectId, String requestDomainId)
    {
        List found = find(SELECT + " JOIN workflow w ON w.id = d.workflow_id"
            + " WHERE d.dcm_object_id = ? AND w.request_domain_id = ? ORDER BY d.workflow_id",
            new Object[] {new Integer(dcmObjectId), requestDomainId});
        return found.isEmpty() ? null : (DcmObjectWorkflow) found.get(0);
    }

    /**
     * Returns every workflow mapping of the object.
     */
    public static Collection retrieveByDcmObject(int dcmObjectId)
    {
        return find(SELECT + " WHERE d.dcm_object_id = ?", new Object[] {new Integer(dcmObjectId)});
    }

    private static List find(String sql, Object[] params)
    {
        try
        {
            List result = new ArrayList();
            for (Iterator i = KulaDB.query(sql, params).iterator(); i.hasNext();)
            {
                result.add(new DcmObjectWorkflow((String) ((Object[]) i.next())[0]));
            }
            return result;
        }
        catch (Exception e)
        {
            throw new KanahaSystemException(ErrorCode.unexpectedDeploymentEngineError, e.getMessage(), e);
        }
    }
}
