/*
 * Formats a JMS message as one log line holding its id, its destination and each property as
 * name=value.
 */
package com.quasavio.kanaha.util.jms;

import java.util.Enumeration;

import javax.jms.Message;

/**
 * JMS helpers.
 */
public class JMSUtil
{
    /**
     * Renders a message for the log: its id, destination and properties.
     */
    public static String toString(Message message)
    {
        if (message == null)
        {
            return "null";
        }
        try
        {
            StringBuffer text = new StringBuffer("JMSMessageID=" + message.getJMSMessageID() + " JMSDestination="
                + message.getJMSDestination());
            for (Enumeration names = message.getPropertyNames(); names.hasMoreElements();)
            {
                String name = (String) names.nextElement();
                text.append(' ').append(name).append('=').append(message.getObjectProperty(name));
            }
            return text.toString();
        }
        catch (Exception e)
        {
            // If reading the message throws, the message's own toString is logged with the
            // exception instead of the log call failing.
            return message + " (" + e + ")";
        }
    }
}
