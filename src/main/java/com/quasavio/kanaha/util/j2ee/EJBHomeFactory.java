/*
 * Resolves an EJB home from its home interface. The JNDI name is read from the interface's own
 * static COMP_NAME field, looked up in a fresh InitialContext, and narrowed to the interface. One
 * shared instance serves all callers.
 */
package com.quasavio.kanaha.util.j2ee;

import javax.ejb.EJBException;
import javax.naming.InitialContext;
import javax.rmi.PortableRemoteObject;

/**
 * Looks up EJB homes in the caller's JNDI environment by the COMP_NAME of their interface.
 */
public class EJBHomeFactory implements IEJBHomeFactory
{
    private static final EJBHomeFactory factory = new EJBHomeFactory();

    public static IEJBHomeFactory getFactory()
    {
        return factory;
    }

    public Object getHome(Class homeInterface)
    {
        try
        {
            String name = (String) homeInterface.getDeclaredField("COMP_NAME").get(null);
            InitialContext ctx = new InitialContext();
            try
            {
                return PortableRemoteObject.narrow(ctx.lookup(name), homeInterface);
            }
            finally
            {
                ctx.close();
            }
        }
        catch (Exception e)
        {
            // Any failure, whether a missing field or a lookup error, reaches the caller as this
            // unchecked EJBException.
            throw new EJBException("Cannot look up the home " + homeInterface.getName(), e);
        }
    }
}
