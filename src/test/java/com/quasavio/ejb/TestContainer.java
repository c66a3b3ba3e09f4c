package com.quasavio.ejb;

import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.rmi.PortableRemoteObject;
import javax.sql.DataSource;

import com.quasavio.stubs.DeploymentEngineStandIn;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.h2.tools.RunScript;

/**
 * The one embedded OpenEJB container of the test JVM, with the module's descriptor, an
 * in-memory KulaDB made from the schema script, the broker and the deployment engine stand-in.
 * Tests arrange rows with SQL, call beans through their homes and poll for asynchronous results.
 */
public final class TestContainer
{
    private static Context context;
    private static DataSource kulaDB;

    private TestContainer()
    {
    }

    public static synchronized Context context() throws Exception
    {
        if (context == null)
        {
            Properties p = new Properties();
            p.put(Context.INITIAL_CONTEXT_FACTORY, "org.apache.openejb.core.LocalInitialContextFactory");
            p.put("KulaDB", "new://Resource?type=DataSource");
            p.put("KulaDB.JdbcDriver", "org.h2.Driver");
            p.put("KulaDB.JdbcUrl", "jdbc:h2:mem:kula;MODE=Oracle;DB_CLOSE_DELAY=-1");
            p.put("KulaDB.JtaManaged", "true");
            p.put("KanahaRA", "new://Resource?type=ActiveMQResourceAdapter");
            p.put("KanahaRA.BrokerXmlConfig", "broker:(vm://kanaha)?useJmx=false&persistent=false&brokerName=kanaha");
            p.put("KanahaRA.ServerUrl", "vm://kanaha?create=false&jms.nonBlockingRedelivery=true");
            p.put("KanahaConnectionFactory", "new://Resource?type=javax.jms.ConnectionFactory");
            p.put("KanahaConnectionFactory.ResourceAdapter", "KanahaRA");
            p.put("KanahaMDB", "new://Container?type=MESSAGE");
            p.put("KanahaMDB.ResourceAdapter", "KanahaRA");
            p.put("jms/DeploymentRequests", "new://Resource?type=javax.jms.Topic");
            p.put("jms/DeploymentRequests.destination", "DeploymentRequests");
            p.put("jms/DeploymentResults", "new://Resource?type=javax.jms.Topic");
            p.put("jms/DeploymentResults.destination", "DeploymentResults");
            p.put("openejb.deployments.classpath.include", ".*/target[^/]*/classes.*");
            p.put("openejb.log.factory", "log4j");
            context = new InitialContext(p);
            kulaDB = (DataSource) context.lookup("openejb:Resource/KulaDB");
            Connection conn = kulaDB.getConnection();
            try
            {
                RunScript.execute(conn, new InputStreamReader(
                    TestContainer.class.getResourceAsStream("/kuladb.sql"), "UTF-8"));
            }
            finally
            {
                conn.close();
            }
            DeploymentEngineStandIn.start(new ActiveMQConnectionFactory("vm://kanaha?create=false&waitForStart=20000"));
        }
        return context;
    }

    /**
     * Looks up the remote home of a bean by its ejb-name.
     */
    public static Object home(String ejbName, Class homeClass) throws Exception
    {
        return PortableRemoteObject.narrow(context().lookup(ejbName + "RemoteHome"), homeClass);
    }

    /**
     * Runs an SQL update with parameters on KulaDB.
     */
    public static int sql(String sql, Object... params) throws Exception
    {
        context();
        Connection conn = kulaDB.getConnection();
        try
        {
            PreparedStatement stmt = conn.prepareStatement(sql);
            for (int i = 0; i < params.length; i++)
            {
                stmt.setObject(i + 1, params[i]);
            }
            return stmt.executeUpdate();
        }
        finally
        {
            conn.close();
        }
    }

    /**
     * Returns the first column of the first row of a query, or null.
     */
    public static Object value(String sql, Object... params) throws Exception
    {
        context();
        Connection conn = kulaDB.getConnection();
        try
        {
            PreparedStatement stmt = conn.prepareStatement(sql);
            for (int i = 0; i < params.length; i++)
            {
                stmt.setObject(i + 1, params[i]);
            }
            ResultSet rs = stmt.executeQuery();
            return rs.next() ? rs.getObject(1) : null;
        }
        finally
        {
            conn.close();
        }
    }

    /**
     * Waits up to ten seconds for a query to give the expected value; returns the last value.
     */
    public static Object poll(Object expected, String sql, Object... params) throws Exception
    {
        Object last = null;
        for (int i = 0; i < 100; i++)
        {
            last = value(sql, params);
            if (expected == null ? last == null : expected.toString().equals(String.valueOf(last)))
            {
                break;
            }
            Thread.sleep(100);
        }
        return last;
    }
}
