package com.quasavio.ejb.util;

import com.quasavio.kanaha.datacentermodel.Cluster;
import com.quasavio.kanaha.datacentermodel.DcmObjectType;
import com.quasavio.kanaha.datacentermodel.Server;
import com.quasavio.kanaha.datacentermodel.SparePool;
import com.quasavio.kanaha.datacentermodel.dao.DAOFactory;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.exception.ObjectNotFoundException;

import java.sql.Connection;
import java.sql.SQLException;

import javax.ejb.EJBException;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;
import javax.sql.DataSource;

/**
 * A superclass for EJBs. Provides
 * facility methods for interaction with the Kanaha database.
 */
public class KanahaEJBHelper
{
    public static final String IBM_COPYRIGHT = 
        "Licensed Materials - Property of Example" + "\n" +
        "5724-F75" + "\n" +
        "(C) Copyright Example Corp.  2003" + "\n" +
        "All Rights Reserved" + "\n" +
        "US Government Users Restricted Rights -" +
        "Use, duplication or " + "\n" +
        "disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
    /**
     * The name of the KulaDB data source, looked up in JNDI
     * as "java:comp/env/jdbc/[dbase name]".
     */
    private static final String dbName = "KulaDB";
    
    /**
     * The factory for the DAOs (Data Access Objects) used to
     * access persistent entities.
     */
    protected DAOFactory daos;

    /**
     * The constructor which initializes the DAO factory.
     */
    public KanahaEJBHelper()
    {
        super();
        // The no-argument constructor always uses the Oracle DAO implementation. Use the other
        // constructor to pick a different DAOFactory.
        this.daos = new com.quasavio.kanaha.datacentermodel.oracle.DAOFactory();
    }
    
    
    /**
     * The constructor that initializes the DAOFactory object.
     * See {@link DAOFactory} for details.
     * 
     * @param daoFactory The DAOFactory object to use. 
     */
    public KanahaEJBHelper(DAOFactory daoFactory)
    {
        super();
        // The factory is not checked for null. A null factory fails only when a verify method
        // first calls daos.
        this.daos = daoFactory;
    }
    
    /**
     * Establishes connection to the JNDI. If successful, looks up the KulaDB data source
     * in the JNDI and uses it to establish and return a connection to the KulaDB.
     * 
     * @return connection to the KulaDB
     * @throws EJBException Indicates a failure to perform JNDI lookup and/or connection
     * to the KulaDB. 
     */
    protected Connection makeConnection()
    throws EJBException
    {
        Context ctx = null;
        Connection con;
        try
        {
            ctx = getInitialContext();
            DataSource ds = 
                (DataSource) ctx.lookup("java:comp/env/jdbc/" + dbName);
            con = ds.getConnection();
        }
        catch (NamingException ex)
        {
            // Checked naming and SQL failures are rethrown as the unchecked EJBException, with the
            // original kept as the cause.
            throw new EJBException(ex.getMessage(), ex);
        }
        catch (SQLException ex)
        {
            throw new EJBException(ex.getMessage(), ex);
        }
        finally
        {
            // The naming context is closed on every path, but the connection is not. The caller
            // owns it and must release it through closeConnection. If closing the context throws,
            // that EJBException replaces any exception already on its way out.
            closeContext(ctx);
        }
        return con;
    }

    /**
     * Closes a connection to the KulaDb.
     * @param con Connection to close
     */
    protected void closeConnection(Connection con)
    {
        // A null connection is ignored, so callers can call this from a finally block even when
        // makeConnection failed.
        if (con == null)
        {
            return;
        }
        try
        {
            con.close();
        }
        catch (SQLException ex)
        {
            throw new EJBException(ex.getMessage(), ex);
        }
    }
    
    /**
     * Creates an initial context to communicate with a 
     * naming and/or directory service.
     * @return the newly created initial context
     * @throws <code>EJBException</code> Indicates 
     * a failure to create the initial context 
     */
    protected Context getInitialContext()
        throws EJBException
    {
        Context ctx;
        try
        {
            // A fresh InitialContext is created on each call and never cached, so every caller
            // must close it with closeContext.
            ctx = new InitialContext();
        }
        catch (NamingException ex)
        {
            throw new EJBException(ex.getMessage(), ex);
        }
        return ctx;
    }
    
    
    /**
     * Closes the initial context and releases any resources that it is using.
     * @param ctx Context to close
     * @throws <code>EJBException</code> Indicates that some naming failure 
     * has occurred.
     */
    protected void closeContext(Context ctx)
        throws EJBException
    {
        try
        {
            // A null context is accepted, so a failed getInitialContext can still be followed by
            // closeContext in finally.
            if (ctx != null)
                ctx.close();
        }
        catch (NamingException ex)
        {
            throw new EJBException(ex.getMessage(), ex);
        }
    }
    
    /**
     * Verifies that a <code>Server</code> object 
     * with the specified id exists in the database.
     * @param con Connection to the database
     * @param serverId ID of the <code>Server</code> to verify
     * @return <code>Server</code> object for the specified id
     * @throws ObjectNotFoundException Indicates that a <code>Server</code>
     * object for the specified id is not found.
     * @throws SQLException Indicates a database access error.
     */
    public Server verifyServer(Connection con, int serverId)
        throws SQLException, ObjectNotFoundException
    {
        Server server = daos.getServerDao().findByPrimaryKey(con, serverId);
        // The DAO signals a missing row by returning null, not by throwing.
        if (server == null)
        {
            // The message arguments are the object type name followed by the id. For serverId 42
            // they are the SERVER type name and "42".
            String[] params = new String[2];
            params[0] = DcmObjectType.SERVER.getName();
            params[1] = Integer.toString(serverId);
            throw new ObjectNotFoundException(ErrorCode.dcmObjectNotFound, params);
        }
        return server;
    }

    /**
     * Verifies that a <code>Cluster</code> object 
     * with the specified id exists in the database.
     * @param con Connection to the database
     * @param clusterId ID of the <code>Cluster</code> to verify
     * @return <code>Cluster</code> object for the specified id
     * @throws ObjectNotFoundException Indicates that a <code>Cluster</code>
     * object for the specified id is not found.
     * @throws SQLException Indicates a database access error.
     */
    public Cluster verifyCluster(Connection con, int clusterId)
        throws SQLException, ObjectNotFoundException
    {
        Cluster cluster = daos.getClusterDao().findByPrimaryKey(con, clusterId);
        if (cluster == null)
        {
            String[] params = new String[2];
            params[0] = DcmObjectType.CLUSTER.getName();
            params[1] = Integer.toString(clusterId);
            throw new ObjectNotFoundException(ErrorCode.dcmObjectNotFound, params);
        }
        return cluster;
    }
    
    
    /**
     * Verifies that a <code>SparePool</code> object 
     * with the specified id exists in the database.
     * @param con Connection to the database
     * @param poolId ID of the <code>SparePool</code> to verify
     * @return <code>SparePool</code> object for the specified id
     * @throws ObjectNotFoundException Indicates that a <code>SparePool</code>
     * object for the specified id is not found.
     * @throws SQLException Indicates a database access error.
     */
    public SparePool verifyPool(Connection con, int poolId)
        throws SQLException, ObjectNotFoundException
    {
        SparePool pool = daos.getSparePoolDao().findByPrimaryKey(con, poolId);
        if (pool == null)
        {
            String[] params = new String[2];
            params[0] = DcmObjectType.SPARE_POOL.getName();
            params[1] = Integer.toString(poolId);
            throw new ObjectNotFoundException(ErrorCode.dcmObjectNotFound, params);
        }
        return pool;
    }
    
    /**
     * Get the EJB home.  The COMP_NAME field is read from the given home interface 
     * and used as the name for JNDI lookup.  
     * 
     * Example home interface :
     * <code>
	 * public interface DeploymentManagerHome extends EJBHome
	 * {
	 *     public static final String COMP_NAME = "java:comp/env/ejb/DeploymentManager";
	 * ...
	 * </code>
     * 
     * @param Home The home interface to get.
     * @return The home.
     */
    protected Object getHome( Class Home ) throws EJBException {
    	
    	Context ctx = null;    	     	
		
    	try {
    		
    		ctx = getInitialContext ();
    		// get(null) reads a static field, so COMP_NAME must be a static String.
    		// getDeclaredField does not look at fields inherited from another interface. A missing
    		// field gives NoSuchFieldException, and a non-String value gives ClassCastException.
    		String homeName = (String) Home.getDeclaredField("COMP_NAME").get (null);
    		Object objref = ctx.lookup( homeName );    		
    		// narrow converts the looked-up reference to the home type, as remote references over
    		// RMI-IIOP require. A reference of the wrong type raises ClassCastException.
    		return PortableRemoteObject.narrow (objref, Home);
    		
		} catch ( IllegalArgumentException e ) {
			throw new EJBException (e.getMessage(), e);
		} catch ( SecurityException e ) {
			throw new EJBException (e.getMessage(), e);
		} catch ( ClassCastException e ) {
			throw new EJBException (e.getMessage(), e);
		} catch ( IllegalAccessException e ) {
			throw new EJBException (e.getMessage(), e);
		} catch ( NoSuchFieldException e ) {
			throw new EJBException (e.getMessage(), e);
		} catch ( NamingException e ) {
			throw new EJBException (e.getMessage(), e);
		} finally {			
			// This finally block runs after the return value has been computed, so the context is
			// closed on success too.
			closeContext (ctx);
		}
    }
   
}
