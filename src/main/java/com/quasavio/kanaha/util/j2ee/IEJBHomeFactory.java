package com.quasavio.kanaha.util.j2ee;

/**
 * Looks up EJB homes.
 */
public interface IEJBHomeFactory
{
    /**
     * Returns the home whose interface declares the JNDI name in its COMP_NAME field.
     */
    public Object getHome(Class homeInterface);
}
