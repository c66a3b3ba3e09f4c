package com.quasavio.kanaha.jms.invocation;

import java.io.Serializable;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;

import javax.ejb.EJBException;
import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.ObjectMessage;
import javax.jms.Session;
import javax.jms.Topic;
import javax.naming.InitialContext;

import org.apache.log4j.Logger;

/**
 * Turns calls of a listener interface into one-way JMS messages and back.
 * <p>
 * A proxy from createProxy sends each call as an ObjectMessage holding the method name, the
 * names of its parameter types and the arguments, to the topic java:comp/env/jms/&lt;interface
 * simple name&gt;, through the connection factory java:comp/env/jms/KanahaConnectionFactory of
 * the calling component. A decoder from getDecoder makes the same call on its target.
 */
public class InvocationFactory
{
    public static final String CONNECTION_FACTORY = "java:comp/env/jms/KanahaConnectionFactory";

    public static final String DESTINATION_PREFIX = "java:comp/env/jms/";

    private static Logger log = Logger.getLogger(InvocationFactory.class);

    private static final InvocationFactory instance = new InvocationFactory();

    public static InvocationFactory getInstance()
    {
        return instance;
    }

    /**
     * Returns an object that implements the listener interface and EncoderBase, and sends each
     * call of the interface over JMS.
     */
    public Object createProxy(Class iface)
    {
        return Proxy.newProxyInstance(iface.getClassLoader(), new Class[] {iface, EncoderBase.class},
            new Sender(iface));
    }

    /**
     * Returns a listener that calls the method of a received message on the target.
     */
    public MessageListener getDecoder(Object target, Class iface)
    {
        return new Decoder(target, iface);
    }

    static String[] typeNames(Class[] types)
    {
        String[] names = new String[types.length];
        for (int i = 0; i < types.length; i++)
        {
            names[i] = types[i].getName();
        }
        return names;
    }

    private static class Sender implements InvocationHandler
    {
        private final Class iface;
        private ConnectionFactory factory;
        private Topic topic;

        Sender(Class iface)
        {
            this.iface = iface;
        }

        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable
        {
            if (method.getDeclaringClass() == Object.class)
            {
                return method.invoke(this, args);
            }
            if (method.getDeclaringClass() == Encoder.class)
            {
                // close(): each call opens and closes its own connection; drop the lookups.
                factory = null;
                topic = null;
                return null;
            }
            send(new Object[] {method.getName(), typeNames(method.getParameterTypes()), args});
            return null;
        }

        private void send(Serializable call) throws Exception
        {
            if (factory == null)
            {
                InitialContext ctx = new InitialContext();
                try
                {
                    factory = (ConnectionFactory) ctx.lookup(CONNECTION_FACTORY);
                    topic = (Topic) ctx.lookup(DESTINATION_PREFIX + iface.getSimpleName());
                }
                finally
                {
                    ctx.close();
                }
            }
            Connection conn = factory.createConnection();
            try
            {
                Session session = conn.createSession(false, Session.AUTO_ACKNOWLEDGE);
                session.createProducer(topic).send(session.createObjectMessage(call));
            }
            finally
            {
                conn.close();
            }
        }
    }

    private static class Decoder implements MessageListener
    {
        private final Object target;
        private final Class iface;

        Decoder(Object target, Class iface)
        {
            this.target = target;
            this.iface = iface;
        }

        public void onMessage(Message message)
        {
            try
            {
                Object[] call = (Object[]) ((ObjectMessage) message).getObject();
                Method[] methods = iface.getMethods();
                for (int i = 0; i < methods.length; i++)
                {
                    if (methods[i].getName().equals(call[0])
                        && Arrays.equals(typeNames(methods[i].getParameterTypes()), (String[]) call[1]))
                    {
                        methods[i].invoke(target, (Object[]) call[2]);
                        return;
                    }
                }
                log.warn("No method " + call[0] + " in " + iface.getName());
            }
            catch (Exception e)
            {
                throw new EJBException(e);
            }
        }
    }
}
