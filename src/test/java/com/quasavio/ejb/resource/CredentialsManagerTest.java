/*
 * Tests the credentials bean, taken from TestContainer, against rows that setUp rebuilds before
 * each test: end points 3401 (port 22) and 3402 (port 23) on managed system 3400. One test stores
 * password and SNMP credentials on 3401 and expects them found by key, by the end point's default,
 * by system and port, and by end point, and expects 3402, which has no default, to fail. The other
 * test runs add, update, find and delete for the password, SNMP and RSA kinds. Each add passes -1
 * as the id, and the test works with the id the add returns.
 */
package com.quasavio.ejb.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.quasavio.ejb.TestContainer;
import com.quasavio.kanaha.datacentermodel.PasswordCredentials;
import com.quasavio.kanaha.datacentermodel.RsaCredentials;
import com.quasavio.kanaha.datacentermodel.SNMPCredentials;
import com.quasavio.kanaha.util.exception.ObjectNotFoundException;

import org.junit.Before;
import org.junit.Test;

public class CredentialsManagerTest
{
    private CredentialsManager manager;

    @Before
    public void setUp() throws Exception
    {
        // A fresh bean for every test, so no test depends on a reference left by an earlier one.
        manager = ((CredentialsManagerHome) TestContainer.home("CredentialsManager", CredentialsManagerHome.class)).create();
        // Rows from an earlier run are deleted first, so the INSERTs below do not collide with
        // existing ids.
        TestContainer.sql("DELETE FROM dcm_object WHERE id IN (3401, 3402)");
        TestContainer.sql("DELETE FROM protocol_end_point WHERE id IN (3401, 3402)");
        TestContainer.sql("DELETE FROM user_credentials WHERE protocol_end_point_id = 3401");
        TestContainer.sql("INSERT INTO dcm_object (id, type_id, name) VALUES (3401, 9, 'ssh'), (3402, 9, 'telnet')");
        TestContainer.sql("INSERT INTO protocol_end_point (id, managed_system_id, protocol_type_id, port) VALUES (3401, 3400, 1, 22), (3402, 3400, 1, 23)");
    }

    @Test
    public void credentialsAreResolvedByKeyDefaultPortAndEndPoint() throws Exception
    {
        int admin = manager.addPasswordCredentials(new PasswordCredentials(-1, "admin", "root", 3401));
        int snmp = manager.addSNMPCredentials(new SNMPCredentials(-1, "snmp", "public", 3401));
        // The default is set straight in the table, not through the bean, so the "default" lookup
        // below has a row to resolve to.
        TestContainer.sql("UPDATE protocol_end_point SET default_credentials_id = ? WHERE id = 3401", admin);

        // The key " Default ", with spaces and a capital, is expected to resolve to the default
        // credentials, so the lookup must not need the exact text "default".
        assertEquals(admin, manager.findCredentialsBySAPAndKey(3401, " Default ").getId());
        assertEquals(snmp, manager.findCredentialsBySAPAndKey(3401, "snmp").getId());
        // System 3400 with port 22 points to end point 3401, where the "snmp" row was stored.
        assertEquals(snmp, manager.findCredentialsByKeyAndPort(3400, 22, "snmp", 1, null).getId());
        assertEquals("admin", manager.findUserCredentialsById(admin).getSearchKey());
        // Both credentials added above belong to 3401, so the count is 2.
        assertEquals(2, manager.findUserCredentialsByProtocolEndPoint(3401).size());
        try
        {
            // End point 3402 has no default_credentials_id, so asking it for the default must
            // throw.
            manager.findCredentialsBySAPAndKey(3402, "default");
            fail();
        }
        catch (ObjectNotFoundException e)
        {
            assertEquals("ejbNoDefaultCredentials", e.getErrorCode().getName());
        }
    }

    @Test
    public void passwordSnmpAndRsaCredentialsAreAddedUpdatedAndDeleted() throws Exception
    {
        int id = manager.addPasswordCredentials(new PasswordCredentials(-1, "a", "root", 3401));
        manager.updatePasswordCredentials(new PasswordCredentials(id, "a", "admin", 3401));
        assertEquals("admin", manager.findPasswordCredentials(id).getUsername());
        manager.deletePasswordCredentials(id);
        try
        {
            manager.findPasswordCredentials(id);
            fail();
        }
        catch (ObjectNotFoundException e)
        {
            assertEquals("deCannotFindPasswordCredentials", e.getErrorCode().getName());
        }

        id = manager.addSNMPCredentials(new SNMPCredentials(-1, "s", "public", 3401));
        manager.updateSNMPCredentials(new SNMPCredentials(id, "s", "private", 3401));
        assertEquals("private", manager.findSNMPCredentials(id).getCommunity());
        manager.deleteSNMPCredentials(id);
        // After the delete the row is checked in the table directly, which also proves the row is
        // gone and not only hidden from the find.
        assertNull(TestContainer.value("SELECT id FROM user_credentials WHERE id = ?", id));

        id = manager.addRsaCredentials(new RsaCredentials(-1, "r", "root", 3401));
        manager.updateRsaCredentials(new RsaCredentials(id, "r", "admin", 3401));
        assertEquals("admin", manager.findRsaCredentials(id).getUsername());
        manager.deleteRsaCredentials(id);
        assertNull(TestContainer.value("SELECT id FROM user_credentials WHERE id = ?", id));
    }
}
