/*
 * Turns a deployment request specification into a saved Request and publishes it.
 * createDeploymentRequest first saves an empty request so it gets an ID. fillInDeploymentRequest
 * then records the JMS message ID and resolves the workflow, using WorkflowResolver when none is
 * given. It also resolves the request domain and turns parameters into encrypted context
 * variables. Any listed DCM objects are then locked and the request is published. On failure, the
 * finally block stores the error on the request and publishes a private deploy result; the EJB
 * context supplies the caller recorded as the request's update user.
 */
package com.quasavio.kanaha.de.messagetranslator;

import com.objectview.util.ObjectViewApplicationException;
import com.quasavio.ejb.DEAdaptorLocalProxy;
import com.quasavio.ejb.resource.ObjectLock;
import com.quasavio.ejb.resource.ObjectStateException;
import com.quasavio.kanaha.datacentermodel.DcmObject;
import com.quasavio.kanaha.datacentermodel.DeploymentEngineUC;
import com.quasavio.kanaha.datacentermodel.UCFactory;
import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.command.CommandVariableDescriptor;
import com.quasavio.kanaha.de.jms.JMSMessageSender;
import com.quasavio.kanaha.de.workflow.Request;
import com.quasavio.kanaha.de.workflow.RequestContextVariable;
import com.quasavio.kanaha.de.workflow.RequestDomain;
import com.quasavio.kanaha.de.workflow.Workflow;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.exception.KanahaException;
import com.quasavio.kanaha.util.exception.KanahaSystemException;
import com.quasavio.kanaha.util.exception.ObjectNotFoundException;

import java.security.Principal;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Properties;

import javax.ejb.EJBContext;

import org.apache.log4j.Logger;

/**
 * Translates deployment request specifications (request domains, workflow IDs, DCM objects and parameters) into
 * request objects.
 */

class MessageTranslatorImpl {
    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n" + "5724-F75\n"
            + "(C) Copyright IBM Corp.  2003\n" + "All Rights Reserved\n"
            + "US Government Users Restricted Rights -Use, duplication or \n"
            + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    /**
     * Shared by the instance methods and by the static logError helpers.
     */
    private static Logger log = Logger.getLogger(MessageTranslatorImpl.class.getName());


    /**
     * Read only in createEmptyRequest, to take the caller principal, so it must be set before any
     * request is created.
     */
    private EJBContext ctx = null;

    MessageTranslatorImpl(EJBContext ctx) {
        this.setEJBContext(ctx);
    }

    /**
     * Replacing the context affects only requests created afterwards.
     */
    void setEJBContext(EJBContext ctx) {
        this.ctx = ctx;
    }

    private EJBContext getEJBContext() {
        return ctx;
    }

    /**
     * Creates a new initial Request object. The object is created in the database. It has the default request domain
     * ID "0", no workflow and no parameters.
     * 
     * @return the new request
     */
    private Request createEmptyRequest() {
        Request request = new Request();
        request.setRequestDomainId("0");
        // With no caller principal, the update user is simply left unset.
        Principal callerPrincipal = getEJBContext().getCallerPrincipal();
        if (callerPrincipal != null)
            request.setUpdateUser(callerPrincipal.getName());

        try {
            // Any failure here is wrapped as cannotCreateDeploymentRequest, and the caller then
            // has no request object to record the error on.
            request.saveAll(); // Need to save to initialize object ID - it
            // will be allocated on save.
        } catch (Exception ex) {
            throw new KanahaSystemException(ErrorCode.cannotCreateDeploymentRequest, ex.getMessage(), ex);
        }

        return request;
    }


    /**
     * This method fills in the initial request object with values passed as parameters. It finds a workflow by its id
     * or by the DCM object and the request domain.
     * 
     * @param jmsMessageId
     * @param requestType
     * @param workflowId
     * @param dcmObjectId
     * @param requestParameters
     * @param request
     * 
     * @throws KanahaSystemException
     * @throws DeploymentException
     */
    private void fillInDeploymentRequest(String jmsMessageId, RequestDomain requestType,
        String workflowId, Integer dcmObjectId, Properties requestParameters, Request request)
        throws DeploymentException {
        try {
            // Each step saves at once, so a request that fails later already holds the JMS message
            // ID and workflow that were set before the failure.
            request.setOriginalJmsMessageId(jmsMessageId);
            request.save(); // save cross-reference to JMS message

            // If there is no workflow ID explicitly specified, attempt to look
            // workflow up.
            if (workflowId == null) {
                // An explicit workflow ID always wins; lookup is tried only when both the DCM
                // object and the request domain are known, otherwise the error names the missing
                // WorkflowID.
                if ((dcmObjectId == null) || (requestType == null))
                    throw new DeploymentException(ErrorCode.missingRequestParameter, "WorkflowID");
                else {
                    // The resolver tries a mapping for the object itself, then for its device
                    // model, then for DCM object 1, and returns null if all three miss.
                    workflowId = WorkflowResolver.getWorkflowId(dcmObjectId.intValue(),
                        requestType.getId());
                    if (workflowId == null) {
                        // The error names the device, falling back to a label such as "id=42" when
                        // object 42 is not found or has no name.
                        String deviceName = null;
                        DcmObject dcmObject = getDCM().findDcmObject(dcmObjectId);
                        if (dcmObject != null)
                            deviceName = dcmObject.getName();
                        if (deviceName == null)
                            deviceName = "id=" + dcmObjectId;
                        throw new DeploymentException(
                            ErrorCode.deNoWorkflowForLogicalDeviceOperation, new String[] {
                                requestType.getName(), deviceName });
                    }
                }
            }
            request.setWorkflowId(workflowId);
            request.save();

            // With no domain given, the domain is taken from the domain that triggers the
            // workflow, and failing that from domain "0".
            if (requestType == null) {
                if (workflowId != null) {
                    Workflow workflow = Workflow.retrieve(workflowId);
                    if (workflow != null) {
                        requestType = workflow.getTriggeredByRequestDomain();
                    }
                }
                if (requestType == null) {
                    requestType = RequestDomain.retrieve("0");
                }
            }
            request.setRequestDomain(requestType);
            request.save();

            // Use empty Properties if absent
            if (requestParameters == null) {
                // A null parameter set is treated as empty, so the loop adds nothing and the
                // request is still saved below.
                requestParameters = new Properties();
            }
            // Add request parameters that may be used anywhere in the request:
            for (Enumeration parameterNames = requestParameters.propertyNames(); parameterNames
                .hasMoreElements();) {
                // propertyNames also yields names from the Properties defaults, and getProperty
                // reads those defaults too.
                String parameterName = (String) parameterNames.nextElement();
                String parameterValue = requestParameters.getProperty(parameterName);
                RequestContextVariable requestContextVariable = null;
                CommandVariableDescriptor variableDescriptor = null;
                Workflow workflow = null;

                // A descriptor declared on the request domain takes precedence over one on the
                // workflow; a parameter such as "Foo" declared on neither is dropped without an
                // error.
                variableDescriptor = requestType.getCommandVariableDescriptor(parameterName);
                if (variableDescriptor == null) {
                    if (workflow == null) {
                        workflow = Workflow.retrieve(workflowId);
                    }
                    variableDescriptor = workflow.getCommandVariableDescriptor(parameterName);
                }
                if (variableDescriptor != null) {
                    requestContextVariable = createRequestContextVariable(variableDescriptor);
                    // The value is assigned before encrypt() is called, so encrypt() acts on the
                    // value just set.
                    requestContextVariable.setValue(parameterValue);
                    requestContextVariable.encrypt();
                    request.addToRequestContextVariables(requestContextVariable);
                }
            }
            // saveAll persists the request together with the context variables just added.
            request.saveAll();
        } catch (ObjectViewApplicationException ex) {
            // Data-layer failures are reported with the request ID; a DeploymentException raised
            // above passes through unchanged.
            throw new KanahaSystemException(ErrorCode.cannotInitDeploymentRequest, new String[] {
                "" + request.getRequestId(), ex.getMessage() }, ex);
        } catch (SQLException ex) {
            throw new KanahaSystemException(ErrorCode.cannotInitDeploymentRequest, new String[] {
                "" + request.getRequestId(), ex.getMessage() }, ex);
        }
    }

    /**
     * Creates a new request context variable for a deployment request.
     * 
     * @param variableDescriptor the descriptor of the request context variable.
     */
    private RequestContextVariable createRequestContextVariable(
        CommandVariableDescriptor variableDescriptor) {
        return new RequestContextVariable(variableDescriptor);
    }


    /**
     * This method creates a new request object for a deployment request, saves it in the database and publishes it
     * as a translated deployment.
     * 
     * @param jmsMessageId
     * @param requestTypeId
     * @param workflowId
     * @param dcmObjectId
     * @param requestParameters
     * @throws DeploymentException
     */
    public Integer createDeploymentRequest(String jmsMessageId, String requestTypeId,
        String workflowId, Integer dcmObjectId, Properties requestParameters)
        throws DeploymentException {
        // Same as the full form with no DCM objects to lock.
        return createDeploymentRequest(jmsMessageId, requestTypeId, workflowId, dcmObjectId,
            requestParameters, null);
    }


    public Integer createDeploymentRequest(String jmsMessageId, String requestTypeId,
        String workflowId, Integer dcmObjectId, Properties requestParameters,
        DcmObjectLock[] dcmObjectsToLock) throws DeploymentException {
        try {
            if (requestTypeId == null) {
                // A null domain ID means the default domain "0".
                requestTypeId = "0"; // default request domain
            }
            RequestDomain requestType = RequestDomain.retrieve(requestTypeId);
            Request request = createDeploymentRequest(jmsMessageId, requestType, workflowId,
                dcmObjectId, requestParameters, dcmObjectsToLock);

            if (request == null) {
                return null;
            } else {
                return request.getId();
            }
        } catch (DeploymentException ex) {
            // Known deployment and system exceptions are logged and rethrown as they are; anything
            // else becomes unexpectedDeploymentEngineError.
            log.error(ex.getLogString());
            throw ex;
        } catch (KanahaSystemException ex) {
            log.error(ex.getLogString());
            throw ex;
        } catch (Exception ex) {
            KanahaSystemException kEx = new KanahaSystemException(
                ErrorCode.unexpectedDeploymentEngineError, ex.getMessage(), ex);
            log.error(kEx.getLogString());
            throw kEx;
        }
    }


    public Request createDeploymentRequest(String jmsMessageId, RequestDomain requestType,
        String workflowId, Integer dcmObjectId, Properties requestParameters,
        DcmObjectLock[] dcmObjectsToLock) throws DeploymentException {
        // Stays null on success, so the finally block acts only when a failure was caught.
        RuntimeException e = null;
        Request request = null;
        // Stays -1 only if the empty request could not be created; in that case request is null
        // and the finally block publishes nothing.
        int requestId = -1;

        log.info("createDeploymentRequest(jmsMessageId=" + jmsMessageId + ",workflowId=" + workflowId
            + ")");
        try {

            // The request is created before anything else, so later failures can be recorded on it
            // and reported under its ID.
            request = createEmptyRequest();
            requestId = request.getId();

            log.info("New deployment request was created (id=" + requestId + ")");

            fillInDeploymentRequest(jmsMessageId, requestType, workflowId, dcmObjectId,
                requestParameters, request);

            // Locks are taken only after the request is fully filled in; each lock first receives
            // the request ID, which lockDcmObject passes to obtainLock.
            if (dcmObjectsToLock != null && dcmObjectsToLock.length > 0) {
                for (int iObjectToLock = 0; iObjectToLock < dcmObjectsToLock.length; iObjectToLock++) {
                    dcmObjectsToLock[iObjectToLock].setDeploymentRequestId(request.getId());
                    lockDcmObject(dcmObjectsToLock[iObjectToLock]);
                }
            }

            // Publishing happens only after every lock has been obtained; a lock failure throws
            // before this point, so the request is not published.
            JMSMessageSender.publishTranslatedDeploy(request);
        } catch (DeploymentException ex) {
            e = ex;
            throw ex;
        } catch (KanahaSystemException ex) {
            e = ex;
            throw ex;
        } catch (Throwable ex) {
            // Throwable also catches Errors, which are reported as unexpectedDeploymentError like
            // any other failure.
            KanahaSystemException ksEx = new KanahaSystemException(
                ErrorCode.unexpectedDeploymentError, ex.getMessage(), ex);
            e = ksEx;
            throw ksEx;
        } finally {
            if (e != null) {
                logError(e);
                if (request != null) {
                    // A failure while saving the error info is only logged, so the original
                    // exception still propagates from the catch block.
                    try {
                        request.setErrorInfo((KanahaException) e);
                        request.save();
                    } catch (Exception ex) {
                        logError("Error while trying to save info about a previous error into "
                            + "the request object:", ex);
                    }
                }
                if (request != null) {
                    // The private result is sent with the request ID and the original JMS message
                    // ID.
                    JMSMessageSender.publishPrivateDeployResult(requestId, jmsMessageId,
                        (KanahaException) e);
                }
            }
        }
        return request;
    }


    /**
     * Locks a DCM object, retrying while the object is in a conflicting state until the lock timeout elapses.
     * 
     * @param dcmObjectToLock
     * @throws DeploymentException
     */
    private void lockDcmObject(DcmObjectLock dcmObjectToLock) throws DeploymentException {
        // The timeout is counted from the first attempt in milliseconds; with a timeout of 5000,
        // attempts repeat until more than 5000 ms have passed.
        long startTime = System.currentTimeMillis();
        while (true) {
            try {
                // The request ID, object ID and expiry are passed as strings built by
                // concatenation.
                ObjectLock lock = DEAdaptorLocalProxy.obtainLock(
                    dcmObjectToLock.getDeploymentRequestId() + "", dcmObjectToLock.getDcmObjectId()
                        + "", dcmObjectToLock.getExpiry() + "");
                // The key is kept on the caller's DcmObjectLock, so the caller holds the key of
                // each lock taken.
                dcmObjectToLock.setLockKey(lock.getKey());
                return;
            } catch (ObjectStateException ex) {
                // Only an ObjectStateException is retried, and there is no pause between attempts;
                // after the timeout its own error code is kept, while every other exception fails
                // on the first attempt.
                if (System.currentTimeMillis() > startTime + dcmObjectToLock.getTimeout()) {
                    throw new DeploymentException(ex.getErrorCode(), ex.getMessage(), ex);
                }
            } catch (ObjectNotFoundException ex) {
                throw new DeploymentException(ErrorCode.unexpectedDeploymentError, ex.getMessage(),
                    ex);
            } catch (Exception ex) {
                throw new DeploymentException(ErrorCode.unexpectedDeploymentError, ex.getMessage(),
                    ex);
            }
        }
    }


    /**
     * Returns the DCM UC.
     * 
     * @return the DCM UC.
     */
    private DeploymentEngineUC getDCM() {
        // Each call asks the factory for a new use-case instance.
        return UCFactory.newDeploymentEngineUC();
    }


    /**
     * Logs the given exception.
     * 
     * @param exception -
     *            exception to log.
     */
    public static void logError(Throwable exception) {
        // Logs with an empty message prefix.
        logError("", exception);
    }


    public static void logError(String message, Throwable exception) {
        // A null exception logs nothing, and a null message is treated as empty.
        if (exception == null) {
            return;
        }
        if (message == null) {
            message = "";
        }
        // A KanahaException is logged through its log string without a stack trace; any other
        // Throwable is passed to log4j, which logs its stack trace.
        if (exception instanceof KanahaException) {
            KanahaException kEx = (KanahaException) exception;
            log.error(message + kEx.getLogString());
        } else {
            log.error(message, exception);
        }
    }

}
