package com.quasavio.kanaha.util;

import java.lang.invoke.MethodType;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Calls a method on an object by its name.
 */
public class Evaluator
{
    /**
     * Calls the public method methodName of receiver with args. With paramTypes null the method
     * is the one whose parameters accept args, a wrapper standing for its primitive. An exception
     * thrown by the method reaches the caller as InvocationTargetException.
     */
    public static Object eval(Object receiver, String methodName, Object[] args, Class[] paramTypes)
        throws NoSuchMethodException, IllegalAccessException, InvocationTargetException
    {
        Method method = paramTypes != null ? receiver.getClass().getMethod(methodName, paramTypes)
            : findMethod(receiver.getClass(), methodName, args);
        return method.invoke(receiver, args);
    }

    private static Method findMethod(Class type, String methodName, Object[] args) throws NoSuchMethodException
    {
        Method[] methods = type.getMethods();
        for (int i = 0; i < methods.length; i++)
        {
            Class[] params = methods[i].getParameterTypes();
            boolean match = methods[i].getName().equals(methodName) && params.length == args.length;
            for (int j = 0; match && j < params.length; j++)
            {
                match = args[j] == null ? !params[j].isPrimitive()
                    : MethodType.methodType(params[j]).wrap().returnType().isInstance(args[j]);
            }
            if (match)
            {
                return methods[i];
            }
        }
        throw new NoSuchMethodException(type.getName() + "." + methodName);
    }
}
