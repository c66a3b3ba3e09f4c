package com.quasavio.ejb.dcm.interaction;

import com.quasavio.kanaha.datacentermodel.DcmObjectType;
import com.quasavio.kanaha.datacentermodel.SoftwarePatch;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;

import javax.ejb.EJBException;
import javax.ejb.SessionBean;

import org.apache.log4j.Logger;

/**
 * Session bean that creates software patch upgrade deployment requests for applications.
 */
public class ApplicationComponentBean extends BaseComponent implements SessionBean {

    private static Logger log = Logger.getLogger(ApplicationComponentBean.class);

    /** 
     * Identifies the <tt>request-type-id</tt> for a {@link Application} {@link com.quasavio.kanaha.datacentermodel.Operation}
     * that represents a <em>disruptive</em> {@link SoftwarePatch}.
     */
    public final static String DISRUPTIVE_UPGRADE_REQUEST_TYPE_ID = "10350003";

    /** 
     * Identifies the <tt>request-type-id</tt> for a {@link Application} {@link com.quasavio.kanaha.datacentermodel.Operation}
     * that represents a <em>non-disruptive</em> {@link SoftwarePatch}.
     */
    public final static String NON_DISRUPTIVE_UPGRADE_REQUEST_TYPE_ID = "10350004"; 

    /** parameter name is "AppID", but value is an integer */
    private final static String APP_ID_PARAM_NAME = "AppID";
    
    /** parameter name is "PatchID", but value is an integer */
    private final static String PATCH_ID_PARAM_NAME = "PatchID";
    
    /**
     * Executes a Non-Disruptive {@link SoftwarePatch} upgrade operation on an Application.
     * 
     * @param appId
     *   the database identifier of the data center object to upgrade
     * @param patchId
     *   the database identifier of the software patch to install, or null
     *   
     * @return
     *   the database identifier of the deployment engine request
     * @throws DcmInteractionException 
     *   if the software patch does not exist or the deployment request creation fails
     */
    public Integer nonDisruptiveUpgrade( int appId, Integer patchId) 
        throws EJBException, DcmInteractionException
    {
        Connection conn = makeConnection();
        try
        {
            // A null patchId skips the existence check but still creates the request. The PatchID put
            // below then resolves to put(Object, Object), which drops the null, so the request
            // carries no PatchID.
            if( null != patchId)
            {
                SoftwarePatch patch    = daos.getSoftwarePatchDao().findByPatchId(conn, patchId);        
                if( null == patch)
                    throw new DcmInteractionException( ErrorCode.dcmObjectNotFound,
                                                       new String[]{ DcmObjectType.SOFTWARE_PATCH.getName(), patchId + ""});
            }
            DERequestParameters drp = new DERequestParameters(this);
            // The int overload stores the text form, e.g. appId 42 becomes "42".
            drp.put(APP_ID_PARAM_NAME, appId);                
            drp.put( PATCH_ID_PARAM_NAME, patchId);
            // The application itself is the target DCM object, and no objects are locked.
            return createDeploymentRequest(appId, NON_DISRUPTIVE_UPGRADE_REQUEST_TYPE_ID, drp);
        }
        catch (Exception ex)
        {
            // logAndRethrow throws on every branch, so the return below is never reached.
            logAndRethrow(ex, log);
        }
        finally
        {
            closeConnection(conn);
        }
        // This return exists only because Java requires one after the catch.
        return null;
        
    }
    
    /**
     * Executes a Disruptive {@link SoftwarePatch} upgrade operation on an Application.
     * 
     * @param appId
     *   the database identifier of the data center object to upgrade
     * @param patchId
     *   the database identifier of the software patch to install, or null
     *   
     * @return
     *   the database identifier of the deployment engine request
     * @throws DcmInteractionException 
     *   if the software patch does not exist or the deployment request creation fails
     */
    public Integer disruptiveUpgrade( int appId, Integer patchId) 
        throws EJBException, DcmInteractionException
    {
        Connection conn = makeConnection();
        try
        {
            // Same rule as the non-disruptive path: a null patch is allowed and is left out of the
            // parameters.
            if( null != patchId)
            {
                SoftwarePatch patch    = daos.getSoftwarePatchDao().findByPatchId(conn, patchId);        
                if( null == patch)
                    throw new DcmInteractionException( ErrorCode.dcmObjectNotFound,
                                                       new String[]{ DcmObjectType.SOFTWARE_PATCH.getName(), patchId + ""});
            }

            
            DERequestParameters drp = new DERequestParameters(this);
            drp.put(APP_ID_PARAM_NAME, appId);                
            drp.put( PATCH_ID_PARAM_NAME, patchId);
            // This differs from nonDisruptiveUpgrade only in the request type id.
            return createDeploymentRequest(appId, DISRUPTIVE_UPGRADE_REQUEST_TYPE_ID, drp);
        }
        catch (Exception ex)
        {
            logAndRethrow(ex, log);
        }
        finally
        {
            closeConnection(conn);
        }
        return null;        
    }

}
