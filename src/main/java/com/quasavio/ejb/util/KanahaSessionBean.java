package com.quasavio.ejb.util;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.SessionContext;

/**
 * Base class for Session Beans.
 * Provides empty container callbacks and keeps the session context.
 */
public class KanahaSessionBean extends KanahaEJBHelper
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
     * The <code>SessionContext</code> for this Session Bean.
     */
    private SessionContext ctx = null;
    
    
    // Container callbacks
    
    /**
     * <code>ejbCreate</code> callback. Does nothing.
     */
    public void ejbCreate() throws CreateException {}
    
    /**
     * <code>ejbRemove</code> callback. Does nothing.
     * 
     * @see javax.ejb.SessionBean#ejbRemove()
     */
    public void ejbRemove() throws EJBException {}
    
    /**
     * Stores the given session context.
     * 
     * @see javax.ejb.SessionBean#setSessionContext(javax.ejb.SessionContext)
     */
    public void setSessionContext(SessionContext ctx) throws EJBException
    {
        // The container calls setSessionContext before ejbCreate, so subclasses can read the
        // context from then on.
        this.ctx = ctx;
    }

    /**
     * @return the bean's session context
     */
    public SessionContext getSessionContext() throws EJBException
    {
        // This returns null until the container has called setSessionContext.
        return this.ctx;
    }
    
    /**
     * <code>ejbActivate</code> callback. Does nothing.
     * 
     * @see javax.ejb.SessionBean#ejbActivate()
     */
    public void ejbActivate() throws EJBException
    { }
    
    /**
     * <code>ejbPassivate</code> callback. Does nothing.
     * 
     * @see javax.ejb.SessionBean#ejbPassivate()
     */
    public void ejbPassivate() throws EJBException
	{ }
}
