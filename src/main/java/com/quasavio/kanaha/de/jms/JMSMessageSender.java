package com.quasavio.kanaha.de.jms;

import com.quasavio.kanaha.de.workflow.Request;
import com.quasavio.kanaha.util.exception.KanahaException;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.Session;
import javax.jms.Topic;
import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.apache.log4j.Logger;

/**
 * Publishes the deployment engine's messages. Translated deploys go to the topic
 * jms/DeploymentRequests, which the deployment engine reads; private and public deploy results go
 * to jms/DeploymentResults. Both are reached through the calling component's environment, like
 * the connection factory jms/KanahaConnectionFactory, so a message sent in a transaction leaves
 * when it commits.
 */
public class JMSMessageSender
{
    public static final String CONNECTION_FACTORY = "java:comp/env/jms/KanahaConnectionFactory";
    public static final String DEPLOYMENT_REQUESTS = "java:comp/env/jms/DeploymentRequests";
    public static final String DEPLOYMENT_RESULTS = "java:comp/env/jms/DeploymentResults";

    private static Logger log = Logger.getLogger(JMSMessageSender.class.getName());

    /**
     * Hands a saved request to the deployment engine to run.
     */
    public static void publishTranslatedDeploy(Request request) throws NamingException, JMSException
    {
        Map properties = new TreeMap();
        properties.put("MessageType", "TRANSLATED DEPLOY");
        properties.put("RequestID", "" + request.getId());
        publish(DEPLOYMENT_REQUESTS, properties);
    }

    /**
     * Reports that a request failed before the deployment engine could run it.
     */
    public static void publishPrivateDeployResult(int requestId, String jmsMessageId, KanahaException error)
    {
        try
        {
            publish(DEPLOYMENT_RESULTS, result("PRIVATE DEPLOY RESULT", "" + requestId, jmsMessageId,
                error.getErrorCode().getName(), error.getMessage(), error.getLogString()));
        }
        catch (Exception e)
        {
            log.error("Cannot publish the private deploy result of request " + requestId, e);
        }
    }

    /**
     * Announces the end of a request; without an error code it succeeded.
     */
    public static void publishDeployResult(Integer requestId, String originalMessageId, String errorCode,
        String errorMessage, String errorDetails) throws NamingException, JMSException
    {
        publish(DEPLOYMENT_RESULTS, result("DEPLOY RESULT", "" + requestId, originalMessageId, errorCode,
            errorMessage, errorDetails));
    }

    private static Map result(String messageType, String requestId, String originalMessageId, String errorCode,
        String errorMessage, String errorDetails)
    {
        Map properties = new TreeMap();
        properties.put("MessageType", messageType);
        properties.put("OriginalRequestID", requestId);
        properties.put("SuccessStatus", "" + (errorCode == null));
        properties.put("OriginalMessageID", originalMessageId);
        properties.put("ErrorCode", errorCode);
        properties.put("ErrorMessage", errorMessage);
        properties.put("ErrorDetails", errorDetails);
        return properties;
    }

    /**
     * Sends a message with the given string properties; null values are left out.
     */
    private static void publish(String topicName, Map properties) throws NamingException, JMSException
    {
        InitialContext ctx = new InitialContext();
        Connection connection = ((ConnectionFactory) ctx.lookup(CONNECTION_FACTORY)).createConnection();
        try
        {
            Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
            Message message = session.createMessage();
            for (Iterator i = properties.entrySet().iterator(); i.hasNext();)
            {
                Map.Entry property = (Map.Entry) i.next();
                if (property.getValue() != null)
                {
                    message.setStringProperty((String) property.getKey(), (String) property.getValue());
                }
            }
            session.createProducer((Topic) ctx.lookup(topicName)).send(message);
            log.debug("Published " + properties);
        }
        finally
        {
            connection.close();
        }
    }
}
