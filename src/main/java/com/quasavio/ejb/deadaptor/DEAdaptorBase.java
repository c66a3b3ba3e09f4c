package com.quasavio.ejb.deadaptor;

import com.quasavio.ejb.resource.ClusterManagerProxy;
import com.quasavio.ejb.resource.ILockManagerProxy;
import com.quasavio.ejb.resource.IPAddressManagerProxy;
import com.quasavio.ejb.resource.ISparePoolManagerProxy;
import com.quasavio.ejb.resource.InsufficientResourcesException;
import com.quasavio.ejb.resource.LockManager;
import com.quasavio.ejb.resource.LockManagerHome;
import com.quasavio.ejb.resource.LockManagerProxy;
import com.quasavio.ejb.resource.ObjectLock;
import com.quasavio.ejb.resource.ObjectStateException;
import com.quasavio.ejb.resource.SparePoolManagerProxy;
import com.quasavio.ejb.util.KanahaEJBHelper;
import com.quasavio.kanaha.datacentermodel.DcmObject;
import com.quasavio.kanaha.datacentermodel.util.DatabaseHelper;
import com.quasavio.kanaha.util.exception.ObjectNotFoundException;
import com.quasavio.kanaha.util.jms.JMSUtil;

import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Date;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.RemoveException;
import javax.jms.JMSException;
import javax.jms.Message;

import org.apache.log4j.Logger;

/**
 * The session EJB component for the deadaptor EJB.
 * This EJB is a confluence of all other EJBs that are called into
 * as part of a provisioning operation.  Once the locks
 * are awarded by the SparePoolManager and LockManager, those servers
 * are subsequently "managed" by this EJB using the ClusterManager,
 * based on whether or not the requests are successful as they
 * are received from the message queue.
 */
public class DEAdaptorBase
        extends KanahaEJBHelper
{
    public static final String IBM_COPYRIGHT =
        "Licensed Materials - Property of IBM\n" +
            "5724-F75\n" +
            "(C) Copyright IBM Corp.  2003\n" +
            "All Rights Reserved\n" +
            "US Government Users Restricted Rights -" +
            "Use, duplication or \n" +
            "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    /**
     * This is a per-instance logger, not a static one.
     */
    private Logger log = Logger.getLogger(DEAdaptorBase.class.getName());
    
    /**
     * This initializer runs after the superclass constructor, so daos must already be set by
     * KanahaEJBHelper when the helper is built here.
     */
    private DEAdaptorImpl helper = new DEAdaptorImpl(daos);

    //////////////////////////////
    ////  ClusterManager APIs
    //////////////////////////////


    /**
     *  Manage a particular server on a particular cluster.
     *
     *  @throws ObjectNotFoundException if either a cluster or
     *     server does not exist.
     *  @throws ObjectStateException The request cannot be performed because
     *     either the cluster or server is in the wrong state for the
     *     operation.
     */
    public void addServer(int requestId,
                          int clusterId, int serverId)
        throws ObjectNotFoundException, ObjectStateException
    {
        log.debug("<addServer" +
                           " requestId="+requestId +
                           " clusterId="+clusterId+
                           " serverId="+serverId+"/>");
        // requestId is only logged. It is not recorded with the cluster change.
        new ClusterManagerProxy().addServer(clusterId, serverId);
    }


    /**
       Remove management of a server from its cluster.

       @throws ObjectNotFoundException if the server does not exist.
    */
    public void removeServer(int requestId,
                             int serverId)
        throws ObjectNotFoundException
    {
        log.debug("<removeServer" +
                           " requestId="+requestId +
                           " serverId="+serverId+"/>");
        new ClusterManagerProxy().removeServer(serverId);
    }


    //////////////////////////////////
    ////  SparePoolManager APIs
    //////////////////////////////////


    /**
     * Allocate a server.  If a server id is given, that server is locked;
     * otherwise a server is allocated from the given pool and cluster.
     *
     *  @param poolId Allocates a server from this pool.  null is valid here.
     *  @param clusterId Allocate a server from this cluster.
     *  @param serverId Allocate this particular server.  If it is still
     *     locked, its id is returned without locking it again.
     *
     * @throws InsufficientResourcesException if a server resource of the
     *             requested type is not available.
     * @throws ObjectNotFoundException if any of the objects
     *             cannot be found with the given identifier.
     * @throws ObjectStateException The request cannot be performed because
     *     the object is in the wrong state.
     * 
     */
    public int allocateServer(int requestId, Integer poolId, Integer clusterId, Integer serverId)
        throws InsufficientResourcesException, ObjectNotFoundException, ObjectStateException
    {
        log.debug("<allocateServer" +
                           " requestId="+requestId +
                           " poolId="+poolId +
                           " clusterId="+clusterId + 
                           " serverId="+serverId+"/>");
        
        // The connection is opened before the try, so a failure here leaves nothing to close.
        Connection c = makeConnection();
        try
        {
            ObjectLock lock = null;
            // A given serverId takes precedence, and poolId and clusterId are then ignored.
            if (serverId != null)
            {
                DcmObject dcmObject = daos.getDcmObjectDao().findByPrimaryKey(c,true, serverId.intValue());
                if (dcmObject == null)
                {
                    throw new ObjectNotFoundException(serverId.intValue());
                }
                
                // A server that is still locked is returned as is.
                Date sysdate = getSysdate(c);
                // The current time comes from the database through getSysdate, not from the local
                // clock. A server whose lock has not yet expired is returned without a new lock,
                // and that lock is not remembered against this request.
                if ((dcmObject.getLockedUntil() != null) && (dcmObject.getLockedUntil().longValue() > sysdate.getTime()))
                {
                    return serverId.intValue();
                }
                
                lock = new LockManagerProxy().lock(serverId.intValue());
            }
            else
                lock = new SparePoolManagerProxy().allocateServer(poolId, clusterId);
            // The lock is recorded against the request before its id is returned. The last
            // argument is 1 here and in chooseServerForRemoval, but 0 in obtainLock.
            helper.rememberLock(c, requestId, lock, 1);
            return lock.getObjectId();
        }catch(SQLException ex){
            throw new EJBException(ex);
        }finally{
            closeConnection(c);
        }
    }


    /**
     *  Choose a specific server to be destroyed.  This will remove the server from the cluster.
     *
     *  @param poolId Choose a server from this pool.  null is valid here.
     *  @param clusterId Choose a server from this cluster.  null is valid here.
     *  @param serverId Choose this server.
     *
     *  @throws InsufficientResourcesException if a server resource of the
     *             requested type is not available.
     *  @throws ObjectNotFoundException if any of the objects
     *             cannot be found with the given identifier.
     *  @throws ObjectStateException The request cannot be performed because
     *     the object is in the wrong state.
     */
    public int chooseServerForRemoval(int requestId, Integer poolId, Integer clusterId, Integer serverId)
        throws InsufficientResourcesException, ObjectNotFoundException, ObjectStateException
    {
        log.debug("<chooseServerForRemoval" +
                        " requestId="+requestId +
                        " poolId="+poolId +
                        " clusterId="+clusterId+ 
                        " serverId="+serverId+"/>");
        
        Connection c = makeConnection();
        try
        {
            ObjectLock lock = null;
            if (serverId != null)
            {
                // There is no locked-until check here, unlike allocateServer. A given server
                // always goes straight to LockManagerProxy.lock.
                lock = new LockManagerProxy().lock(serverId.intValue());
            }
            else
            {
                lock = new SparePoolManagerProxy().chooseServerForRemoval(poolId,clusterId);
            }
            helper.rememberLock(c, requestId, lock, 1);
            return lock.getObjectId();
        }catch(SQLException ex){
            throw new EJBException(ex);
        }finally{
            closeConnection(c);
        }
    }


    /**
     *  Instead of destroying the server as above, release the server back
     *  to the pool.  The server should already be selected via
     *  chooseServerForRemoval() or the more generic obtainLock method.
     *
     * @param requestId Transaction id for the request.
     * @param serverId The object to release back to the server pool.
     *
     * @throws ObjectNotFoundException if the object to unlock cannot be found.
     * @throws ObjectStateException If the object is already unlocked,
     * or the object cannot be released because the object is no longer
     * locked (i.e., the lock has expired).
     */
    public void releaseServer(int requestId, int serverId)
        throws ObjectNotFoundException, ObjectStateException
    {
        log.debug("<releaseServer" +
                           " requestId="+requestId +
                           " serverId="+serverId+"/>");

        Connection c = makeConnection();
        try{
            // No key is taken from the caller, and -1 is passed in its place. This is the only
            // difference from releaseLock.
            doReleaseLock(c, requestId, serverId,-1);
        }catch(SQLException ex){
            throw new EJBException(ex);
        }finally{
            closeConnection(c);
        }
    }
    

    //////////////////////////////////
    ////  LockManager APIs
    //////////////////////////////////

    private LockManager getLockManager()
            throws CreateException, RemoteException{

        // A new LockManager session is created on every call.
        LockManagerHome lockManagerHome =
                (LockManagerHome) getHome(LockManagerHome.class);
        return lockManagerHome.create();
    }

    /**
     * Obtain a lock on a managed object.  This lock is only good for a specific
     * amount of time.
     *
     *  @param requestId Transaction id for the request.
     *  @param objectId The object to lock.
     *  @param expireTimer When the lock expires.
     *
     * @throws ObjectNotFoundException if the object to lock cannot be found.
     * @throws ObjectStateException If the object is already locked.
     *
     */
    public ObjectLock obtainLock(int requestId, int objectId, long expireTimer)
        throws ObjectNotFoundException, ObjectStateException
    {
        log.debug("<obtainLock" +
                           " requestId="+requestId +
                           " objectId="+objectId+
                           " expireTimer="+expireTimer+"/>");
        
        Connection c = makeConnection();
        try
        {
            LockManager lmgr = getLockManager();
            ObjectLock objLock = lmgr.lock(objectId,expireTimer);
            // The session bean is removed right after locking and before the lock is remembered.
            // If rememberLock fails, the object stays locked.
            lmgr.remove();

            helper.rememberLock(c, requestId, objLock, 0);
            
            return objLock;
        }catch(RemoveException ex){
            throw new EJBException(ex);
        }catch(RemoteException ex){
            throw new EJBException(ex);
        }catch(CreateException ex){
            throw new EJBException(ex);
        }catch(SQLException ex){
            throw new EJBException(ex);
        }finally{
            closeConnection(c);
        }
    }

    /**
     *  Release a managed object back to an unmanaged state.
     *
     * @param requestId Transaction id for the request.
     * @param objectId The object to release.
     * @param lockKey The key against which the object will be unlocked.
     *
     * @throws ObjectNotFoundException if the object to unlock cannot be found.
     * @throws ObjectStateException If the object is already unlocked,
     * or the object cannot be released because the object is no longer
     * locked (i.e., the lock has expired).
     *
     */
    public void releaseLock(int requestId, int objectId, long lockKey)
        throws ObjectNotFoundException, ObjectStateException
    {
        log.debug("<releaseLock" +
                            " requestId="+requestId +
                            " objectId="+objectId+
                            " lockKey="+lockKey+"/>");
        
        Connection c = makeConnection();
        try{
            doReleaseLock(c, requestId, objectId, lockKey);
        }catch(SQLException ex){
            throw new EJBException(ex);
        }finally{
            closeConnection(c);
        }
    }
    
    private void doReleaseLock(Connection c, int requestId, int objectId, long lockKey)
        throws ObjectStateException, ObjectNotFoundException, SQLException
    {
        // Fresh proxies are built on each release, and helper.releaseLock receives both of them.
        ILockManagerProxy lmgr = new LockManagerProxy();
        ISparePoolManagerProxy smgr = new SparePoolManagerProxy();
        
        helper.releaseLock(
                     c, lmgr, smgr,
                     requestId,objectId,lockKey);
    }


    //////////////////////////////////
    ////  IPAddressManager APIs
    //////////////////////////////////


    /**
     * Allocate an IP address on a subnetwork for a network interface.
     *
     * @param subnetworkId The subnetwork to allocate the IP address from.
     * @param nicId The network interface the IP address is allocated to.
     * @throws InsufficientResourcesException There are no more IP addresses left.
     * @throws ObjectNotFoundException if an object cannot be found.
     */
    public String allocateIpaddress(int subnetworkId, int nicId)
        throws InsufficientResourcesException, ObjectNotFoundException
    {
        log.debug("<allocateIpaddress" +
                           " subnetworkId="+subnetworkId +
                           " nicId="+nicId+"/>");
        
        IPAddressManagerProxy immgr= new IPAddressManagerProxy();
        // The address string is whatever the proxy returns. A lack of addresses shows up as
        // InsufficientResourcesException.
        return immgr.allocateIpaddress(subnetworkId,nicId);
    }
    

    /**
     * Message Driven processing.
     * Accepts only one message type DEPLOY RESULT. This message comes from
     * Deploy Controller. Information from the message is used to release
     * the lock on server held by Deploy Controller for provisioning purpose.
     *
     */
    public void onMessage(Message message) {
        // The guard avoids building the full message string when debug logging is off.
        if(log.isDebugEnabled())
            log.debug("message ="+JMSUtil.toString(message));
    
        int requestId;
        boolean isSuccessStatus;    
        String msgType;
        
        // This is opened outside the try, so a failure here escapes onMessage instead of being
        // logged below.
        Connection c = makeConnection();
        ILockManagerProxy lmgr = new LockManagerProxy();
        ISparePoolManagerProxy smgr = new SparePoolManagerProxy();
        
        // The match is exact and case-sensitive: only "DEPLOY RESULT" with a space is handled. A
        // missing property yields null, and the message is ignored.
        try {
            //All messages will contain the MessageType property.  Figure out the
            //type and take appropriate action.
            msgType = message.getStringProperty("MessageType");

            // When a deploy result message is received, finish the
            // deployment request it refers to.
            if ("DEPLOY RESULT".equals(msgType)){
                // A missing or non-numeric id throws NumberFormatException. It is not among the
                // caught exceptions, so it leaves onMessage.
                requestId =
                  Integer.parseInt(message.getStringProperty(
                                    "OriginalRequestID"));
                // Boolean.valueOf gives true only for "true" in any letter case. A missing or
                // other value counts as failure.
                isSuccessStatus =
                  (Boolean.valueOf(message.getStringProperty(
                                    "SuccessStatus")))
                  .booleanValue();
                log.debug("Processing DEPLOY_RESULT message. Details [requestId=" +
                          requestId +
                          " successful=" +isSuccessStatus +
                          "]");
                helper.deploymentRequestFinished(c, requestId, 
                  isSuccessStatus,lmgr,smgr);
                  
            }

            // All other message types are ignored.

        }catch(JMSException ex) {
            // Checked failures are logged and swallowed, so onMessage still returns normally.
            log.error(ex.getMessage(), ex);
        }catch(SQLException ex){
            log.error(ex.getMessage(),ex);
        }catch (ObjectNotFoundException ex){
            log.error(ex.getMessage(), ex);
        }catch(RemoteException ex){
            log.error(ex.getMessage(), ex);
        }finally{
            // Close errors are caught here so they cannot escape after the message was processed.
            try{
                closeConnection(c);
            }catch(Exception ex){
                log.error(ex.getMessage(), ex);            
            }
        }
    }
    
    public void ejbRemove() {
        // The helper is dropped on removal, and the bean must not be used afterwards.
        helper =null;
    }
    
    private Date getSysdate(Connection c)
        throws SQLException
    {
        return DatabaseHelper.getSysdate(c);
    }
}
