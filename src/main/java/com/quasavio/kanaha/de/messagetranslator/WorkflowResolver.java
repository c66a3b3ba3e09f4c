package com.quasavio.kanaha.de.messagetranslator;

import com.quasavio.kanaha.datacentermodel.DcmObject;
import com.quasavio.kanaha.datacentermodel.DeploymentEngineUC;
import com.quasavio.kanaha.datacentermodel.UCFactory;
import com.quasavio.kanaha.de.workflow.DcmObjectWorkflow;

/**
 * This class is used to determine what workflow needs to be invoked to perform a particular request.
 */
public class WorkflowResolver {
    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n" + "5724-F75\n"
            + "(C) Copyright IBM Corp.  2003\n" + "All Rights Reserved\n"
            + "US Government Users Restricted Rights -Use, duplication or \n"
            + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    /**
     * This method looks up a workflow by the DCM object it is applicable to and the request domain.
     * 
     * @param dcmObjectId -
     *            ID of the DCM object on which a device operation is requested.
     * @param requestTypeId -
     *            operation ID.
     * @return ID of the workflow that can be used to perform the requested device operation on the given DCM object,
     *         or null if none is found.
     */
    public static String getWorkflowId(int dcmObjectId, String requestTypeId) {
        // Look for the right workflow to perform the requested device operation:
        // Try to find first a workflow mapped to the same object that is on the request:
        DcmObjectWorkflow dcmObjectWorkflowAssoc = DcmObjectWorkflow.retrieveByDcmObjectAndRequestDomain(dcmObjectId,
            requestTypeId);
        // Second attempt: no mapping exists for the object itself, so its device model is tried.
        if (dcmObjectWorkflowAssoc == null) {
            // Try to use the workflow mapped to the device model:
            DcmObject dcmObject = getDCM().findDcmObject(dcmObjectId);
            // A missing object, or one without a device model, goes straight to the default
            // lookup.
            Integer deviceModelId = dcmObject != null ? dcmObject.getDeviceModelId() : null;
            if (deviceModelId != null) {
                // The device model ID is passed where a DCM object ID is expected, so models carry
                // mappings in the same association table.
                dcmObjectWorkflowAssoc = DcmObjectWorkflow.retrieveByDcmObjectAndRequestDomain(deviceModelId,
                    requestTypeId);
            }
        }
        // Reached only when neither the object nor its device model has a mapping for this request
        // domain.
        if (dcmObjectWorkflowAssoc == null) {
            // Try to use the global default workflow for the given request domain:
            dcmObjectWorkflowAssoc = DcmObjectWorkflow.retrieveByDcmObjectAndRequestDomain(1, requestTypeId);
        }

        // Returns null only when all three lookups fail; the translator then throws
        // deNoWorkflowForLogicalDeviceOperation.
        if (dcmObjectWorkflowAssoc != null) {
            return dcmObjectWorkflowAssoc.getWorkflowId();
        } else {
            return null;
        }
    }

    /**
     * Returns the DCM UC.
     * 
     * @return the DCM UC.
     */
    private static DeploymentEngineUC getDCM() {
        // Returns a new use-case instance on every call.
        return UCFactory.newDeploymentEngineUC();
    }

}
