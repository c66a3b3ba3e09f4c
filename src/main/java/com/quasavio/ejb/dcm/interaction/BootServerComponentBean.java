/*
 * Queues boot server image install and upload requests, then applies their results to the data
 * center model. installImage may first clear the destination device's software records, then
 * creates an install request carrying the boot server, device and image ids. postInstallImage
 * reads the image and device ids back from the finished request and hands them to the software
 * stack component's postInstall. uploadImage creates an upload request, and postUploadImage links
 * the uploaded stack to the boot server. The create methods and the post methods share the
 * parameter names, so renaming one breaks the other.
 */
package com.quasavio.ejb.dcm.interaction;

import com.quasavio.kanaha.datacentermodel.DcmObjectSoftwareStack;
import com.quasavio.kanaha.datacentermodel.KanahaComponent;
import com.quasavio.kanaha.datacentermodel.SoftwareAssociation;
import com.quasavio.kanaha.datacentermodel.SoftwareStack;
import com.quasavio.kanaha.datacentermodel.dao.SoftwareStackDAO;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Iterator;

import javax.ejb.EJBException;
import javax.ejb.SessionBean;

import org.apache.log4j.Logger;

/**
 * Session bean that creates boot server image install and upload deployment requests
 * and updates the data center model when they complete.
 */
public class BootServerComponentBean
    extends BaseComponent
    implements SessionBean
{
    private static Logger log = Logger.getLogger(BootServerComponentBean.class);
    /**
     * Request type ids sent with install and upload requests.
     */
    final static String INSTALL_REQUEST_ID = "1925000000"; 
    final static String UPLOAD_REQUEST_ID = "1925000001";

    /**
     * These names are written when a request is created and read back in the post methods, so both
     * sides must use the same strings.
     */
    private final static String BOOT_SERVER_ID_PARAM_NAME = "BootServerID";
    private final static String DESTINATION_DEVICE_ID_PARAM_NAME =  "DestinationDeviceID";

    private final static String IMAGE_ID_PARAM_NAME =  "SoftwareStackImageID";

    public Integer installImage( int bootServerId, int softwareStackImageId, int destinationDeviceId)
       throws DcmInteractionException
    {
       // The connection is closed in the finally block even when a step fails.
       Connection conn = makeConnection();
       try
       {   
          //get the replaces-existing-software property of the image
          String sReplacesExistingSoftware = daos.getPropertiesDao().findProperty( conn, 
                                      KanahaComponent.DEPLOYMENT_ENGINE.getId(), softwareStackImageId, "replaces-existing-software");
          if (sReplacesExistingSoftware == null)
          {
             //a missing property means the existing software on the device is replaced
             sReplacesExistingSoftware = "true";
          }
          
          // Only the exact string "true" triggers cleanup; "TRUE" or "yes" leave the installed
          // software in place.
          if ("true".equals( sReplacesExistingSoftware))
          {
             //check to see if there is any installed software stack on the destination device 
             DcmObjectSoftwareStack deviceStackAssoc            = 
                daos.getDcmObjectSoftwareStackDao().findByDcmObjectId(conn, destinationDeviceId);
             
             // A device with no stack association skips the uninstall but still has its software
             // associations deleted below.
             if (deviceStackAssoc != null)
             {
                //remove software stack
                ISoftwareStackComponentProxy stackProxy = new SoftwareStackComponentProxy();
                stackProxy.postUninstall( deviceStackAssoc.getStackId(), destinationDeviceId);                            
             }
             
             //delete all software installed on the device
             Collection softwareAssocs =
                daos.getSoftwareAssociationDao().findByManagedSystemId(conn, destinationDeviceId);
             // Each association is deleted separately, keyed by product id and device.
             Iterator iterSoftwareAssocs = softwareAssocs.iterator();
             while (iterSoftwareAssocs.hasNext())
             {
                SoftwareAssociation softwareAssoc = (SoftwareAssociation)iterSoftwareAssocs.next();
                daos.getSoftwareAssociationDao().delete(conn, softwareAssoc.getProductId(),
                                                              destinationDeviceId);
             }
          }
          // The cleanup runs before the request is created. If creation fails with a
          // DcmInteractionException, logAndRethrow marks rollback-only.
          DERequestParameters dvrp = new DERequestParameters(this);
          dvrp.put(BOOT_SERVER_ID_PARAM_NAME, bootServerId);
          dvrp.put(DESTINATION_DEVICE_ID_PARAM_NAME, destinationDeviceId);
          dvrp.put(IMAGE_ID_PARAM_NAME, softwareStackImageId);
          // The boot server id is passed as the object id, so the request targets the boot server
          // rather than the destination device.
          return createDeploymentRequest(bootServerId, INSTALL_REQUEST_ID, dvrp);
       }
       catch( Exception ex)
       {
          logAndRethrow( ex, log);
       }
       finally
       {
          closeConnection( conn);
       }
       // Reached only if logAndRethrow returned, which it never does.
       return null;        
    }
    
    public void postInstallImage( int requestId)
       throws DcmInteractionException
    {
       Connection conn = makeConnection();
       try
       {
          log.debug( "postInstallImage(requestId="+ requestId + ")");
          //Get the specified DE request
          com.quasavio.kanaha.de.workflow.Request request = 
             getDeploymentRequest( requestId);

          // validateIntParameter throws DcmInteractionException for a non-numeric value. This
          // method has no catch block, so that exception reaches the caller without going through
          // logAndRethrow.
          int softwareStackId    = validateIntParameter( request, IMAGE_ID_PARAM_NAME);
          int destDeviceId   = validateIntParameter( request, DESTINATION_DEVICE_ID_PARAM_NAME);

          ISoftwareStackComponentProxy stackProxy = new SoftwareStackComponentProxy();
          // Records the stack install on the device through the software stack component.
          stackProxy.postInstall( softwareStackId, destDeviceId);

       }
       finally
       {
          closeConnection( conn);
       }
    }
    
    
    /**
     * No database work happens here, so no connection is opened. Failures still go through
     * logAndRethrow.
     */
    public Integer uploadImage( int bootServerId, int softwareStackImageId)
    throws DcmInteractionException
    {
       try
       {
          DERequestParameters dvrp = new DERequestParameters(this);
          dvrp.put(BOOT_SERVER_ID_PARAM_NAME, bootServerId);
          dvrp.put(IMAGE_ID_PARAM_NAME, softwareStackImageId);
          return createDeploymentRequest(bootServerId, UPLOAD_REQUEST_ID, dvrp);
       }
       catch( Exception ex)
       {
          logAndRethrow( ex, log);
       }
       return null;        
    }
    
    
    //this is invoked after the upload has completed successfully from the bootserver
    public void postUploadImage( int requestId)
       throws DcmInteractionException
    {
       Connection conn = makeConnection();
       try
       {
          //Get the specified DE request
          com.quasavio.kanaha.de.workflow.Request request = 
             getDeploymentRequest( requestId);

          int bootServerId = validateIntParameter( request, BOOT_SERVER_ID_PARAM_NAME);
          int stackId      = validateIntParameter( request, IMAGE_ID_PARAM_NAME);
          
          //link the software stack to the boot server
          SoftwareStackDAO dao = daos.getSoftwareStackDao();
          
          SoftwareStack stack = dao.findByStackId(conn, true, stackId);
          
          // Setting the boot server id and then calling update persists the link between stack and
          // server.
          stack.setBootServerId(new Integer(bootServerId));
          
          dao.update(conn, stack);
       }
       catch (SQLException ex)
       {
          // Only SQLException is wrapped; a DcmInteractionException from parameter validation
          // passes through unchanged.
          throw new EJBException( ex);
       }
       finally
       {
          closeConnection(conn);
       }
    }
    
}
