package com.quasavio.stubs;

import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.MessageProducer;
import javax.jms.Session;

import org.apache.activemq.ActiveMQConnectionFactory;

/**
 * Stand-in for the deployment engine, which is not rebuilt: a plain JMS client that takes each
 * translated deploy from the topic DeploymentRequests and, without running its workflow, answers
 * on the topic DeploymentResults with a successful "PRIVATE DEPLOY RESULT" for that request.
 * Start it with the broker URL: java com.quasavio.stubs.DeploymentEngineStandIn tcp://host:port
 */
public class DeploymentEngineStandIn implements MessageListener
{
    public static final String REQUESTS = "DeploymentRequests";
    public static final String RESULTS = "DeploymentResults";

    private Session session;
    private MessageProducer producer;

    private DeploymentEngineStandIn(Session session) throws JMSException
    {
        this.session = session;
        this.producer = session.createProducer(session.createTopic(RESULTS));
    }

    /**
     * Connects to the broker and answers translated deploys until the connection is closed.
     */
    public static Connection start(ConnectionFactory factory) throws JMSException
    {
        Connection connection = factory.createConnection();
        Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
        session.createConsumer(session.createTopic(REQUESTS)).setMessageListener(new DeploymentEngineStandIn(session));
        connection.start();
        return connection;
    }

    public void onMessage(Message request)
    {
        try
        {
            if ("TRANSLATED DEPLOY".equals(request.getStringProperty("MessageType")))
            {
                Message result = session.createMessage();
                result.setStringProperty("MessageType", "PRIVATE DEPLOY RESULT");
                result.setStringProperty("OriginalRequestID", request.getStringProperty("RequestID"));
                result.setStringProperty("SuccessStatus", "true");
                producer.send(result);
            }
        }
        catch (JMSException e)
        {
            e.printStackTrace();
        }
    }

    public static void main(String[] args) throws Exception
    {
        start(new ActiveMQConnectionFactory(args[0]));
        System.out.println("Deployment engine stand-in listening on " + args[0]);
        Thread.currentThread().join();
    }
}
