/*
 * Reflective bridge from the local proxies to the component beans: call gets the home from
 * EJBHomeFactory, resolves the remote method from create's return type, creates a bean, invokes
 * the method and then removes the bean. Subclasses pass only their home class to the constructor,
 * then forward each business call as a method name plus boxed arguments and cast the Object
 * result. Each call creates and removes its own bean, so no bean is shared between calls.
 */
package com.quasavio.ejb.dcm.interaction;

import com.quasavio.kanaha.util.j2ee.EJBHomeFactory;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.ejb.EJBException;
import javax.ejb.EJBObject;

/**
 * Calls a component bean through its home: creates the bean, calls the named business method of
 * its remote interface and removes the bean. Business exceptions reach the caller as themselves,
 * RemoteException, CreateException and RemoveException as EJBException.
 */
abstract class BaseComponentProxy
{
    /**
     * The home interface class; the return type of its create() is the remote interface that
     * findMethod searches.
     */
    private final Class homeClass;

    protected BaseComponentProxy(Class homeClass)
    {
        this.homeClass = homeClass;
    }

    protected Object call(String methodName, Object[] args)
    {
        EJBObject bean;
        Method method;
        try
        {
            // The home must declare a public no-argument create, since the remote interface is
            // taken from its declared return type.
            Method create = homeClass.getMethod("create", new Class[0]);
            // The method is resolved before the bean exists, so an unknown name or unmatched
            // arguments fail without creating a bean.
            method = findMethod(create.getReturnType(), methodName, args);
            bean = (EJBObject) create.invoke(EJBHomeFactory.getFactory().getHome(homeClass), new Object[0]);
        }
        catch (InvocationTargetException e)
        {
            // A failure inside create arrives wrapped in InvocationTargetException; its cause, not
            // the reflection wrapper, becomes the EJBException cause.
            throw new EJBException("Cannot create " + homeClass.getName(), (Exception) e.getCause());
        }
        catch (Exception e)
        {
            throw new EJBException(e);
        }
        try
        {
            return method.invoke(bean, args);
        }
        catch (InvocationTargetException e)
        {
            // Runtime exceptions and errors thrown by the business method are rethrown as they
            // are; any checked one, RemoteException or a declared business exception, is wrapped
            // in EJBException.
            if (e.getCause() instanceof RuntimeException)
            {
                throw (RuntimeException) e.getCause();
            }
            if (e.getCause() instanceof Error)
            {
                throw (Error) e.getCause();
            }
            throw new EJBException((Exception) e.getCause());
        }
        catch (IllegalAccessException e)
        {
            throw new EJBException(e);
        }
        finally
        {
            // Runs on success and on failure, so the bean created above is removed after every
            // invocation.
            try
            {
                bean.remove();
            }
            catch (Exception e)
            {
                throw new EJBException(e);
            }
        }
    }

    /**
     * Finds the business method by name and by the arguments, a primitive parameter taking its
     * wrapper.
     */
    private static Method findMethod(Class remote, String methodName, Object[] args) throws NoSuchMethodException
    {
        Method[] methods = remote.getMethods();
        for (int i = 0; i < methods.length; i++)
        {
            Class[] types = methods[i].getParameterTypes();
            if (!methods[i].getName().equals(methodName) || types.length != args.length)
            {
                continue;
            }
            boolean fits = true;
            for (int j = 0; j < types.length && fits; j++)
            {
                // A null argument fits any reference parameter but no primitive one; a non-null
                // argument must be an instance of the boxed parameter type, so Integer 5 fits int.
                fits = args[j] == null ? !types[j].isPrimitive()
                    : wrapper(types[j]).isInstance(args[j]);
            }
            if (fits)
            {
                // The first fitting method in getMethods order is taken.
                return methods[i];
            }
        }
        throw new NoSuchMethodException(remote.getName() + "." + methodName);
    }

    private static Class wrapper(Class type)
    {
        if (!type.isPrimitive())
        {
            return type;
        }
        // Boxes the default element of a one-element primitive array: for int, new int[1] yields
        // Integer 0, giving Integer.class.
        return java.lang.reflect.Array.get(java.lang.reflect.Array.newInstance(type, 1), 0).getClass();
    }
}
