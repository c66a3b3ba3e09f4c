package com.quasavio.kanaha.de.messagetranslator;

import com.quasavio.kanaha.de.DeploymentException;

import java.rmi.RemoteException;
import java.util.Properties;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

/**
 * Session bean that provides methods for creating deployment requests.
 * 
 * <br>
 * <br>
 * The main methods that this bean provides are
 * <ul>
 * 	<li> <code>createDeploymentRequest(int, String, Properties)</code>
 * 	<li> <code>createDeploymentRequest(int, String, Properties, DcmObjectLock[])</code>
 * 	<li> <code>createDeploymentRequest(String, String, Properties)</code>
 * </ul>
 * 
 * These methods delegate to a <code>MessageTranslatorImpl</code> built on the 
 * bean's session context. They throw an exception indicating a failure and return 
 * the identifier of the created deployment request.
 *
 */
public class MessageTranslatorBean implements SessionBean
{
    public static final String IBM_COPYRIGHT =
        "Licensed Materials - Property of Example" + "\n" +
        "5724-F75" + "\n" +
        "(C) Copyright Example Corp.  2003" + "\n" +
        "All Rights Reserved" + "\n" +
        "US Government Users Restricted Rights -" +
        "Use, duplication or " + "\n" +
        "disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
    /*
     * Null values passed for request arguments that are not supplied
     */
    private final static Integer DCM_OBJECT_ID_NULL = null;
    /**
     * Typed null constants show, at each call site, which optional request argument is left out.
     */
    private final static String JMS_MESSAGE_ID_NULL = null;
    private final static String WORKFLOW_ID_NULL = null;

    /**
     * Creates a deployment request for the provided parameters
     * that describe the DCM target object.
     *
     * @param dcmObjectId ID of the DCM object on which this deployment
     * request acts.
     * @param requestTypeId ID of the deployment request type.
     * @param requestParameters Additional parameters required for the 
     * request.
     * @return ID of the deployment request.
     * @throws DeploymentException Indicates the failure of request 
     * creation.
     *
     * @ejb.interface-method
     */
    public Integer createDeploymentRequest(int dcmObjectId, String requestTypeId, 
        Properties requestParameters) throws DeploymentException
    {
        // A new MessageTranslatorImpl is built for each call from the current session context, so
        // no translator state is kept between requests.
        MessageTranslatorImpl mt = new MessageTranslatorImpl(getSessionContext());
        // No JMS message ID or workflow ID is supplied. The int target is boxed, so this overload
        // always passes a non-null DCM object ID.
        return mt.createDeploymentRequest(JMS_MESSAGE_ID_NULL, requestTypeId, 
            WORKFLOW_ID_NULL, new Integer(dcmObjectId), requestParameters);
    }
    
    
    /**
     * Creates a deployment request for the provided parameters
     * that describe the DCM target object, together with the DCM
     * objects to be locked.
     *
     * @param dcmObjectId ID of the DCM object on which this deployment
     * request acts.
     * @param requestTypeId ID of the deployment request type.
     * @param requestParameters Additional parameters required for the 
     * request.
     * @param objectsToLock Array of objects to be locked.
     * @return ID of the deployment request.
     * @throws DeploymentException Indicates the failure of request 
     * creation.
     *
     * @ejb.interface-method
     */
    public Integer createDeploymentRequest(int dcmObjectId, String requestTypeId, 
        Properties requestParameters, DcmObjectLock[] objectsToLock) 
        throws DeploymentException
    {
        MessageTranslatorImpl mt = new MessageTranslatorImpl(getSessionContext());
        // This is the same as the overload without locks, except that the lock array is passed on
        // unchanged.
        return mt.createDeploymentRequest(JMS_MESSAGE_ID_NULL, requestTypeId, 
            WORKFLOW_ID_NULL, new Integer(dcmObjectId), requestParameters, objectsToLock);
    }
    

    /**
     * Creates a deployment request for the provided parameters
     * with an already generated workflow ID and no DCM target object.
     * 
     * @param requestTypeId ID of the deployment request type.
     * @param workflowId Already generated workflow ID for the request
     * @param requestParameters Additional parameters required for the
     * request.
     * @return ID of the deployment request.
     * @throws DeploymentException Indicates the failure of request 
     * creation.
     *
     * @ejb.interface-method
     */
    public Integer createDeploymentRequest(String requestTypeId, 
        String workflowId, Properties requestParameters)
        throws DeploymentException
    {
        // Unlike the int overloads, the caller's workflow ID is forwarded here. The JMS message ID
        // is still left out.
        MessageTranslatorImpl mt = new MessageTranslatorImpl(getSessionContext());
        // No DCM object ID is passed for this request.
        return mt.createDeploymentRequest(JMS_MESSAGE_ID_NULL, requestTypeId, 
            workflowId, DCM_OBJECT_ID_NULL, requestParameters);
    }

    
    
    // Container callbacks
    
    /**
     * @ejb.create-method
     */
    public void ejbCreate() throws CreateException
    { }
    
    /**
     * The only instance state is the session context, so there is nothing to release on removal.
     */
    public void ejbRemove() throws RemoteException
    { }

    /**
     * The context is stored for the create methods, which pass it to each new
     * MessageTranslatorImpl.
     */
    public void setSessionContext(SessionContext ctx) throws RemoteException
    { this.ctx = ctx; }

    /**
     * @return Returns the SessionContext.
     */
    public SessionContext getSessionContext()
    {
        // This returns null if the container has not yet set the context.
        return ctx;
    }
    
    /**
     * Activation and passivation need no work, because the session context is the only field.
     */
    public void ejbActivate() throws RemoteException
    { }
    
    public void ejbPassivate() throws RemoteException
    { }

    private SessionContext ctx = null;
}
