/*
 * Lets a test see what a bean broadcasts on a JMS topic. The topic is looked up by the listener
 * interface's simple name. A received message is handed to the InvocationFactory decoder, which
 * calls a dynamic proxy of that interface, and the proxy's handler, this class, queues each call
 * as text. The recorder must be built before the bean acts, because a plain topic consumer gets
 * only messages sent after it subscribes. close must be called when the test ends.
 */
package com.quasavio.ejb.resource;

import com.quasavio.ejb.TestContainer;
import com.quasavio.kanaha.jms.invocation.InvocationFactory;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.MessageListener;
import javax.jms.Session;
import javax.jms.Topic;

/**
 * Subscribes to the topic of a listener interface and decodes each message with
 * InvocationFactory.getDecoder onto an object that records the calls as "method[args]".
 */
class ListenerRecorder implements InvocationHandler
{
    /**
     * Filled by invoke and drained by next. poll on an empty queue returns null instead of
     * blocking.
     */
    private final BlockingQueue<String> calls = new LinkedBlockingQueue<String>();
    private final Connection conn;
    private final MessageConsumer consumer;
    private final MessageListener decoder;

    ListenerRecorder(Class iface) throws Exception
    {
        ConnectionFactory factory = (ConnectionFactory) TestContainer.context().lookup("openejb:Resource/KanahaConnectionFactory");
        Topic topic = (Topic) TestContainer.context().lookup("openejb:Resource/jms/" + iface.getSimpleName());
        conn = factory.createConnection();
        // Without start, the connection delivers nothing and receive would always time out.
        conn.start();
        consumer = conn.createSession(false, Session.AUTO_ACKNOWLEDGE).createConsumer(topic);
        // The proxy implements iface and sends every call to invoke below, so decoded messages
        // become queued strings.
        decoder = InvocationFactory.getInstance().getDecoder(
            Proxy.newProxyInstance(iface.getClassLoader(), new Class[] {iface}, this), iface);
    }

    public Object invoke(Object proxy, Method method, Object[] args)
    {
        // For example, a call allocateServerFromPool(3201, 3211) becomes
        // "allocateServerFromPool[3201, 3211]". Arrays.toString turns a null args array into
        // "null".
        calls.add(method.getName() + Arrays.toString(args));
        return null;
    }

    /**
     * Returns the next call received, or null after a second of silence.
     */
    String next() throws Exception
    {
        // Waits up to 1000 ms. Each call decodes at most one message, so a test reads its
        // notifications one at a time, in order.
        Message message = consumer.receive(1000);
        if (message != null)
        {
            decoder.onMessage(message);
        }
        return calls.poll();
    }

    void close() throws Exception
    {
        // Closing the connection also closes the session and consumer made on it.
        conn.close();
    }
}
