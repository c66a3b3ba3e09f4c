package com.quasavio.kanaha.jms.invocation;

/**
 * The type every proxy made by InvocationFactory.createProxy implements besides its listener
 * interface.
 */
public interface EncoderBase extends Encoder
{
}
