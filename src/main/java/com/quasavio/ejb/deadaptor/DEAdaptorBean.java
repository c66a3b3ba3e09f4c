package com.quasavio.ejb.deadaptor;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

/**
 * This is the concrete session bean. All business methods come from DEAdaptorBase, and the
 * lifecycle callbacks here do nothing.
 */
public class DEAdaptorBean
        extends DEAdaptorBase
    implements SessionBean
{
    public static final String IBM_COPYRIGHT =
        "Licensed Materials - Property of IBM\n" +
            "5724-F75\n" +
            "(C) Copyright IBM Corp.  2003\n" +
            "All Rights Reserved\n" +
            "US Government Users Restricted Rights -" +
            "Use, duplication or \n" +
            "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    //////////////////////////////////////////////////////////////////
    //
    //  EJB Specification Methods.
    //  While all of these methods are defined in the EJB spec,
    //  some of them are not used by the EJB container.  These
    //  methods must still be defined regardless of whether they
    //  are used.
    //
    //////////////////////////////////////////////////////////////////

    public void ejbCreate()
            throws CreateException
    {
    }

    /**
     * Neither activation nor passivation touches the inherited helper field.
     */
    public void ejbActivate()
    {
    }

    public void ejbPassivate()
    {
    }

    /**
     * The context is not stored, so the bean never uses it.
     */
    public void setSessionContext(SessionContext ctx)
    {
    }
}
