/*
 * Tests the service access point session bean against the database and the workflow engine. setUp
 * rebuilds access point 7700 on device 7701 with no credentials and maps every request type the
 * bean files, so each test can call the bean, wait for its request to end and read back the
 * user_credentials row and the access point's default_credentials_id. request and done fail the
 * test if the request ends with an error code; row flattens a credentials row into one string so a
 * single assertion checks every column. All tests share id 7700, so they depend on setUp clearing
 * it first.
 */
package com.quasavio.ejb.dcm.interaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.quasavio.ejb.TestContainer;
import com.quasavio.kanaha.de.workflow.Requests;

import org.junit.Before;
import org.junit.Test;

/**
 * Service access point 7700 of device 7701; its credentials get ids from the sequence.
 */
public class ServiceAccessPointComponentTest
{
    /**
     * Joins eleven columns with single spaces; a null column shows as empty text between its
     * separators, so "2 k1 root    pp pub priv " means password, enable_password and
     * key_finger_print are empty and the trailing space is the empty community.
     */
    private static final String ROW = "SELECT credentials_type_id || ' ' || search_key || ' ' || username || ' '"
        + " || password || ' ' || enable_password || ' ' || key_finger_print || ' ' || pass_phrase || ' '"
        + " || public_key || ' ' || private_key || ' ' || community FROM user_credentials WHERE id = ?";

    /**
     * A fresh bean is created for each test, so no bean state carries over between tests.
     */
    private ServiceAccessPointComponent sap;

    @Before
    public void setUp() throws Exception
    {
        sap = ((ServiceAccessPointComponentHome) TestContainer.home("ServiceAccessPointComponent",
            ServiceAccessPointComponentHome.class)).create();
        // Removes rows left by an earlier run, dependent rows before the rows they point at, so
        // every test starts with an access point that has no credentials and no default.
        TestContainer.sql("DELETE FROM user_credentials WHERE protocol_end_point_id = 7700");
        TestContainer.sql("DELETE FROM protocol_end_point WHERE id = 7700");
        TestContainer.sql("DELETE FROM dcm_object WHERE id = 7700");
        TestContainer.sql("INSERT INTO dcm_object (id, name) VALUES (7700, 'sap')");
        TestContainer.sql("INSERT INTO protocol_end_point (id, managed_system_id) VALUES (7700, 7701)");
        // The first five ids are the request types the command, attribute, ping and copy calls
        // file, as requestJobsSendTheirParameters asserts; the bean's nine credentials ids follow,
        // so every create, replace and remove call on 7700 finds a workflow.
        Requests.mapWorkflows(7700, "10850001", "11800005", "11800007", "11800010", "23500000",
            ServiceAccessPointComponentBean.CREATE_RSA_CREDENTIALS_LDO_ID,
            ServiceAccessPointComponentBean.REPLACE_RSA_CREDENTIALS_LDO_ID,
            ServiceAccessPointComponentBean.REMOVE_RSA_CREDENTIALS_LDO_ID,
            ServiceAccessPointComponentBean.CREATE_PASSWORD_CREDENTIALS_LDO_ID,
            ServiceAccessPointComponentBean.REPLACE_PASSWORD_CREDENTIALS_LDO_ID,
            ServiceAccessPointComponentBean.REMOVE_PASSWORD_CREDENTIALS_LDO_ID,
            ServiceAccessPointComponentBean.CREATE_SNMP_CREDENTIALS_LDO_ID,
            ServiceAccessPointComponentBean.REPLACE_SNMP_CREDENTIALS_LDO_ID,
            ServiceAccessPointComponentBean.REMOVE_SNMP_CREDENTIALS_LDO_ID);
    }

    /**
     * Waits for the request to end without error, then returns its type followed by name=value for
     * each asked variable, in the order given.
     */
    private static String request(Integer id, String... names) throws Exception
    {
        // Null means the request ended normally; a failed request returns its error code instead,
        // as removingCredentialsOfAnUnknownTypeFails shows.
        assertNull(Requests.awaitEnd(id));
        return Requests.describe(id, names);
    }

    private static void done(Integer id) throws Exception
    {
        assertNull(Requests.awaitEnd(id));
    }

    private static Object row(int id) throws Exception
    {
        return TestContainer.value(ROW, new Integer(id));
    }

    private static Object defaultCredentials() throws Exception
    {
        // Null whenever the access point has no default credentials.
        return TestContainer.value("SELECT default_credentials_id FROM protocol_end_point WHERE id = 7700");
    }

    /**
     * Returns the id of the credentials of the access point with the search key.
     */
    private static int credentials(String searchKey) throws Exception
    {
        // Expects exactly one row per search key on 7700; the tests pick distinct keys so this
        // holds.
        return ((Number) TestContainer.value("SELECT id FROM user_credentials WHERE protocol_end_point_id = 7700"
            + " AND search_key = ?", searchKey)).intValue();
    }

    private static long count() throws Exception
    {
        return ((Number) TestContainer.value("SELECT COUNT(*) FROM user_credentials WHERE protocol_end_point_id = 7700"))
            .longValue();
    }

    @Test
    public void requestJobsSendTheirParameters() throws Exception
    {
        // A null working directory is stored as the text "null", and TimeoutInSeconds=null on the
        // ping shows its timeout goes only into Timeout.
        assertEquals("10850001 ServiceAccessPointID=7700 ExecuteCommand=ls WorkingDirectory=null CredentialsKey=k"
            + " TimeoutInSeconds=30 TreatTimeoutAs=error",
            request(sap.executeCommand(7700, "ls", null, "k", 30, "error"), "ServiceAccessPointID", "ExecuteCommand",
                "WorkingDirectory", "CredentialsKey", "TimeoutInSeconds", "TreatTimeoutAs"));
        assertEquals("11800005 AttributeName=cpu CredentialsKey=k",
            request(sap.getAttribute(7700, "cpu", "k"), "AttributeName", "CredentialsKey"));
        assertEquals("11800007 AttributeName=cpu AttributeValue=2 AttributeType=int",
            request(sap.setAttribute(7700, "cpu", "2", "int", "k"), "AttributeName", "AttributeValue", "AttributeType"));
        assertEquals("11800010 IPAddress=192.0.2.1 Timeout=5 TimeoutInSeconds=null",
            request(sap.pingIPAddress(7700, "192.0.2.1", 5, "k"), "IPAddress", "Timeout", "TimeoutInSeconds"));
        // Copies between two access points, 7700 and 7702, each with its own credentials key.
        assertEquals("23500000 CopyHostSAPID=7700 CopyCredentialsKey=c ExecuteHostSAPID=7702 ExecuteCredentialsKey=e"
            + " SourcePath=/a SourceName=f DestinationPath=/b DestinationName=g ClientIsSource=true TimeoutInSeconds=60",
            request(sap.copyFile(7700, "c", 7702, "e", "/a", "f", "/b", "g", true, 60), "CopyHostSAPID",
                "CopyCredentialsKey", "ExecuteHostSAPID", "ExecuteCredentialsKey", "SourcePath", "SourceName",
                "DestinationPath", "DestinationName", "ClientIsSource", "TimeoutInSeconds"));
    }

    @Test
    public void rsaCredentialsAreCreatedUpdatedByUserReplacedAndRemoved() throws Exception
    {
        // RSA credentials get type 2; passing true makes the new row the access point's default.
        done(sap.createRSACredentials(7700, "root", "k1", "pp", "pub", "priv", true));
        int id = credentials("k1");
        assertEquals("2 k1 root    pp pub priv ", row(id));
        assertEquals(new Integer(id), defaultCredentials());
        // A second create for the same username "root" overwrites the existing row in place rather
        // than adding one, and false clears the default.
        done(sap.createRSACredentials(7700, "root", "k2", "pp2", "pub2", "priv2", false));
        assertEquals("2 k2 root    pp2 pub2 priv2 ", row(id));
        assertNull(defaultCredentials());
        // Replacing by id may change the username as well; true sets the default again.
        done(sap.replaceRSACredentials(7700, id, "admin", "k3", "pp3", "pub3", "priv3", true));
        assertEquals("2 k3 admin    pp3 pub3 priv3 ", row(id));
        assertEquals(new Integer(id), defaultCredentials());
        // Removing the row also clears the default that pointed at it.
        done(sap.removeRSACredentials(7700, id));
        assertEquals(0L, count());
        assertNull(defaultCredentials());
    }

    @Test
    public void passwordCredentialsAreCreatedReplacedOrReinsertedAndRemoved() throws Exception
    {
        // Password credentials get type 1; the fifth argument lands in key_finger_print, leaving
        // the four RSA and SNMP columns empty.
        done(sap.createPasswordCredentials(7700, "root", "k1", "pw", "en", "fp", false));
        int id = credentials("k1");
        assertEquals("1 k1 root pw en fp    ", row(id));
        assertNull(defaultCredentials());
        done(sap.replacePasswordCredentials(7700, id, "admin", "k2", "pw2", "en2", "fp2", true));
        assertEquals("1 k2 admin pw2 en2 fp2    ", row(id));
        assertEquals(new Integer(id), defaultCredentials());
        // Id 7799 does not exist, so the replace inserts a new row with an id from the sequence;
        // the null enable password and fingerprint come out as empty columns.
        done(sap.replacePasswordCredentials(7700, 7799, "other", "k3", "pw3", null, null, true));
        int inserted = credentials("k3");
        assertEquals("1 k3 other pw3      ", row(inserted));
        assertEquals(new Integer(inserted), defaultCredentials());
        done(sap.removePasswordCredentials(7700, id));
        done(sap.removePasswordCredentials(7700, inserted));
        assertEquals(0L, count());
        assertNull(defaultCredentials());
    }

    @Test
    public void snmpCredentialsAreCreatedByCommunityReplacedAndRemoved() throws Exception
    {
        // SNMP credentials get type 3; a second create with the same community "public" updates
        // the first row instead of inserting.
        done(sap.createSNMPCredentials(7700, "public", "k1", true));
        int id = credentials("k1");
        done(sap.createSNMPCredentials(7700, "public", "k2", true));
        assertEquals("3 k2        public", row(id));
        // Replacing with false leaves the access point without a default.
        done(sap.replaceSNMPCredentials(7700, id, "private", "k3", false));
        assertEquals("3 k3        private", row(id));
        assertNull(defaultCredentials());
        // A different community inserts a second row and makes it the default, so removing the
        // first leaves one row with k4 still the default.
        done(sap.createSNMPCredentials(7700, "other", "k4", true));
        done(sap.removeSNMPCredentials(7700, id));
        assertEquals(1L, count());
        assertEquals(new Integer(credentials("k4")), defaultCredentials());
    }

    @Test
    public void removingCredentialsOfAnUnknownTypeFails() throws Exception
    {
        // Type 9 matches none of the bean's credentials types, so the removal ends with an error
        // code and the row stays.
        TestContainer.sql("INSERT INTO user_credentials (id, credentials_type_id, protocol_end_point_id) VALUES (7710, 9, 7700)");
        assertEquals("unexpectedKanahaException", Requests.awaitEnd(sap.removeSNMPCredentials(7700, 7710)));
        assertEquals(1L, count());
    }
}
