package com.quasavio.kanaha.jms.invocation;

/**
 * The sending side of a listener proxy made by InvocationFactory.createProxy.
 */
public interface Encoder
{
    /**
     * Releases the JMS objects of the proxy; a later call looks them up again.
     */
    public void close();
}
