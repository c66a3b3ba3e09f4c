/*
 * Tests the lock bean on objects 1, 2 and 3, which setUp recreates before each test. Each test
 * works on its own object. A lock returns an ObjectLock whose key is the time the lock runs until,
 * as stored in dcm_object.locked_until. The tests cover the default length, a timed lock running
 * out, an unknown object, and an unlock that needs the matching key.
 */
package com.quasavio.ejb.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.quasavio.ejb.TestContainer;
import com.quasavio.kanaha.util.exception.ObjectNotFoundException;

import org.junit.Before;
import org.junit.Test;

public class LockManagerTest
{
    private LockManager lockManager;

    @Before
    public void setUp() throws Exception
    {
        lockManager = ((LockManagerHome) TestContainer.home("LockManager", LockManagerHome.class)).create();
        TestContainer.sql("DELETE FROM dcm_object WHERE id IN (1, 2, 3)");
        TestContainer.sql("INSERT INTO dcm_object (id, name) VALUES (1, 'a'), (2, 'b'), (3, 'c')");
    }

    @Test
    public void lockTakesTheDefaultYearAndRefusesASecondLock() throws Exception
    {
        long before = System.currentTimeMillis();
        ObjectLock lock = lockManager.lock(1);
        assertEquals(1, lock.getObjectId());
        // The key equals the stored locked_until value, so the key is the expiry time in
        // milliseconds.
        assertEquals(lock.getKey(), ((Number) TestContainer.value("SELECT locked_until FROM dcm_object WHERE id = 1")).longValue());
        // The default lock lasts about a year. Checking against 364 days leaves slack for the time
        // between before and the lock.
        assertTrue(lock.getKey() >= before + 364L * 24 * 3600 * 1000);
        try
        {
            lockManager.lock(1);
            fail();
        }
        catch (ObjectStateException e)
        {
            assertEquals("ejbObjectIsLocked", e.getErrorCode().getName());
        }
    }

    @Test
    public void lockForAGivenTimeExpires() throws Exception
    {
        long before = System.currentTimeMillis();
        // The key stays under before + 60000, so 300 is read as milliseconds, not seconds.
        ObjectLock lock = lockManager.lock(2, 300);
        assertTrue(lock.getKey() < before + 60000);
        assertTrue(lockManager.isLocked(2));
        // 500 ms is past the 300 ms lock, so the object must show as unlocked without any unlock
        // call.
        Thread.sleep(500);
        assertFalse(lockManager.isLocked(2));
        // After it runs out the object can be locked again, and the new key is a later expiry
        // time.
        assertTrue(lockManager.lock(2, 300).getKey() > lock.getKey());
    }

    @Test(expected = ObjectNotFoundException.class)
    public void lockOfAnUnknownObjectFails() throws Exception
    {
        lockManager.lock(999999);
    }

    @Test
    public void unlockNeedsTheKey() throws Exception
    {
        ObjectLock lock = lockManager.lock(3);
        try
        {
            // A key off by one must be refused, and the lock must stay in place.
            lockManager.unlock(3, lock.getKey() + 1);
            fail();
        }
        catch (ObjectStateException e)
        {
            assertEquals("ejbObjectIsNotLocked", e.getErrorCode().getName());
        }
        assertTrue(lockManager.isLocked(3));
        lockManager.unlock(3, lock.getKey());
        assertFalse(lockManager.isLocked(3));
        // A second unlock with the same key, once the object is free, is expected not to throw.
        lockManager.unlock(3, lock.getKey());
    }
}
