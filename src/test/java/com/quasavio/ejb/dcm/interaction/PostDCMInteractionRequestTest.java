/*
 * Checks the post step of a remove-route request when the workflow reports success but the post
 * step fails. The test seeds an in-progress request row with RouteID 'x'. It publishes a private
 * deploy result for it on the in-VM broker's DeploymentResults topic. Then it waits on the same
 * topic for the public result. Both the published result and the request row must show the
 * failure.
 */
package com.quasavio.ejb.dcm.interaction;

import static org.junit.Assert.assertEquals;

import com.quasavio.ejb.TestContainer;

import javax.jms.Connection;
import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.Session;
import javax.jms.Topic;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.junit.Test;

public class PostDCMInteractionRequestTest
{
    /**
     * A remove-route request whose route id is no number: its post step fails.
     */
    @Test
    public void failingPostStepMarksTheRequestFailedAndIsPublished() throws Exception
    {
        TestContainer.sql("DELETE FROM request_variable WHERE request_id = 4790");
        TestContainer.sql("DELETE FROM request WHERE request_id = 4790");
        // The request domain is what selects the remove-route post step for this request.
        TestContainer.sql("INSERT INTO request (request_id, request_domain_id, in_progress_b) VALUES (4790, ?, 'Y')",
            RouterComponentBean.REMOVE_ROUTE_REQUEST_TYPE_ID);
        TestContainer.sql("INSERT INTO request_variable (request_id, name, variable_value, encrypted_b, output_b)"
            + " VALUES (4790, 'RouteID', 'x', 'N', 'N')");
        // create=false joins the broker already running in the container and does not start a
        // second one.
        Connection connection = new ActiveMQConnectionFactory("vm://kanaha?create=false").createConnection();
        try
        {
            Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
            Topic results = session.createTopic("DeploymentResults");
            // The selector admits only the public result for request 4790, so the private message
            // this test sends is not received.
            MessageConsumer consumer = session.createConsumer(results,
                "MessageType = 'DEPLOY RESULT' AND OriginalRequestID = '4790'");
            // The connection is started before sending so the consumer is already receiving when
            // the result is published.
            connection.start();
            Message message = session.createMessage();
            message.setStringProperty("MessageType", "PRIVATE DEPLOY RESULT");
            message.setStringProperty("OriginalRequestID", "4790");
            message.setStringProperty("SuccessStatus", "true");
            session.createProducer(results).send(message);

            // Waits at most 10 seconds; a null result makes the next line throw and the test fail.
            Message result = consumer.receive(10000);
            assertEquals("deInvalidArgument", result.getStringProperty("ErrorCode"));
            assertEquals("false", result.getStringProperty("SuccessStatus"));
        }
        finally
        {
            connection.close();
        }
        // The row ends no longer in progress, with the error code and success N.
        assertEquals("N deInvalidArgument N", TestContainer.value(
            "SELECT in_progress_b || ' ' || error_code || ' ' || success_b FROM request WHERE request_id = 4790"));
    }
}
