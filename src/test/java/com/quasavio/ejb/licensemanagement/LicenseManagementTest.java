/*
 * Tests the LicenseAllocation bean, and briefly the DedicatedPoolLicenseBroker bean, against the
 * license model in the class comment. setUp deletes every row in the 5000–5999 range and inserts
 * products, a two-level stack, three pools, three brokers that all store the
 * DedicatedPoolLicenseBrokerProxy class name, and three free keys in pool 5201. Successful
 * allocations are checked through keys marked in_use and through license_allocation and
 * license_key_allocation rows. Failures are checked by the error code name on
 * LicenseManagementException.
 */
package com.quasavio.ejb.licensemanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import com.quasavio.ejb.TestContainer;

import org.junit.Before;
import org.junit.Test;

/**
 * Host 5001; products 5002 and 5003; pool 5201 (licenses at install, keys 5101-5103), expired
 * pool 5202, unlimited pool 5203, each with its broker 530x; the host's stack 5010 holds child
 * stack 5011 with product 5002 (broker 5301) and product 5003 with no broker.
 */
public class LicenseManagementTest
{
    private static final Integer HOST = new Integer(5001);
    private static final Integer PRODUCT = new Integer(5002);
    private static final Integer OTHER = new Integer(5003);
    /**
     * Broker 5301 draws from pool 5201, the only pool that has keys.
     */
    private static final Integer BROKER = new Integer(5301);

    private LicenseAllocation allocation;

    /**
     * Lets assertFails take a lambda whose body throws checked exceptions, which Runnable does not
     * allow.
     */
    private interface Call
    {
        void run() throws Exception;
    }

    @Before
    public void setUp() throws Exception
    {
        allocation = ((LicenseAllocationHome) TestContainer.home("LicenseAllocation", LicenseAllocationHome.class)).create();
        // Written into each broker row's last column, so every broker names this proxy class.
        String proxy = DedicatedPoolLicenseBrokerProxy.class.getName();
        // The statements run in array order, with deletes before inserts. Several inserts use
        // positional VALUES, so their value order must match the table's column order.
        String[] reset = {
            "DELETE FROM license_key_allocation WHERE license_key_id BETWEEN 5000 AND 5999",
            "DELETE FROM license_allocation WHERE managed_system_id = 5001",
            "DELETE FROM license_key WHERE license_key_id BETWEEN 5000 AND 5999",
            "DELETE FROM license_pool WHERE license_pool_id BETWEEN 5000 AND 5999",
            "DELETE FROM license_broker WHERE license_broker_id BETWEEN 5000 AND 5999",
            "DELETE FROM software_product WHERE id BETWEEN 5000 AND 5999",
            "DELETE FROM software_stack WHERE id BETWEEN 5000 AND 5999",
            "DELETE FROM software_stack_entry WHERE id BETWEEN 5000 AND 5999",
            "DELETE FROM dcm_object_software_stack WHERE id BETWEEN 5000 AND 5999",
            "DELETE FROM dcm_object WHERE id BETWEEN 5000 AND 5999",
            "INSERT INTO dcm_object (id, name) VALUES (5001, 'host'), (5002, 'p'), (5003, 'q'), (5010, 's'), (5011, 't'),"
                + " (5101, 'k1'), (5102, 'k2'), (5103, 'k3')",
            "INSERT INTO software_product (id) VALUES (5002), (5003)",
            "INSERT INTO software_stack (id) VALUES (5010), (5011)",
            "INSERT INTO dcm_object_software_stack VALUES (5020, 5010, 5001)",
            "INSERT INTO software_stack_entry (id, stack_id, position, product_id, child_stack_id, license_broker_id)"
                + " VALUES (5030, 5010, 1, NULL, 5011, NULL), (5031, 5011, 1, 5002, NULL, 5301), (5032, 5010, 2, 5003, NULL, NULL)",
            "INSERT INTO license_pool VALUES (5201, 'Y', 'N', 'N', NULL, NULL),"
                + " (5202, 'Y', 'Y', 'N', NULL, TIMESTAMP '2000-01-01 00:00:00'), (5203, 'Y', 'Y', 'Y', NULL, NULL)",
            "INSERT INTO license_broker VALUES (5301, 5201, '" + proxy + "'), (5302, 5202, '" + proxy + "'), (5303, 5203, '" + proxy + "')",
            "INSERT INTO license_key VALUES (5101, 5201, 'N'), (5102, 5201, 'N'), (5103, 5201, 'N')"};
        for (int i = 0; i < reset.length; i++)
        {
            TestContainer.sql(reset[i]);
        }
    }

    private static int count(String sql) throws Exception
    {
        // Casting through Number accepts whatever numeric type the COUNT query returns.
        return ((Number) TestContainer.value(sql)).intValue();
    }

    private static int keysInUse() throws Exception
    {
        return count("SELECT COUNT(*) FROM license_key WHERE license_pool_id = 5201 AND in_use = 'Y'");
    }

    /**
     * Passes only if the call throws LicenseManagementException with the given code name. A normal
     * return reaches fail(), and any other exception propagates and fails the test.
     */
    private static void assertFails(String errorCode, Call call) throws Exception
    {
        try
        {
            call.run();
            fail();
        }
        catch (LicenseManagementException e)
        {
            assertEquals(errorCode, e.getErrorCode().getName());
        }
    }

    @Test
    public void allocateTakesKeysOfTheNamedBrokersPoolOnce() throws Exception
    {
        // Two of pool 5201's three keys are marked in use and linked to one open allocation, with
        // a start time and no end time, that records the product, host, pool and broker.
        allocation.allocate(2, BROKER, PRODUCT, HOST, true);
        assertEquals(2, keysInUse());
        assertEquals(2, count("SELECT COUNT(*) FROM license_key_allocation ka JOIN license_allocation a"
            + " ON a.license_allocation_id = ka.license_allocation_id WHERE a.managed_system_id = 5001"
            + " AND a.software_product_id = 5002 AND a.license_pool_id = 5201 AND a.license_broker_id = 5301"
            + " AND a.start_date_time IS NOT NULL AND a.end_date_time IS NULL"));
        // A second allocate for the same product and host takes no more keys and adds no
        // allocation row, so the counts stay at 2 keys and 1 allocation.
        allocation.allocate(1, BROKER, PRODUCT, HOST, true);
        assertEquals(2, keysInUse());
        assertEquals(1, count("SELECT COUNT(*) FROM license_allocation WHERE managed_system_id = 5001"));
    }

    @Test
    public void allocateFromUnlimitedPoolRecordsNoKeys() throws Exception
    {
        // Pool 5203 is unlimited, so three licenses produce an allocation row but no key rows.
        allocation.allocate(3, new Integer(5303), OTHER, HOST, true);
        assertEquals(1, count("SELECT COUNT(*) FROM license_allocation WHERE license_pool_id = 5203"));
        assertEquals(0, count("SELECT COUNT(*) FROM license_key_allocation WHERE license_key_id BETWEEN 5000 AND 5999"));
    }

    @Test
    public void allocateFailsOnExpiredPoolShortageOrUnknownObjects() throws Exception
    {
        // Pool 5202 carries an expiry timestamp in the past, which gives ejbExpiredLicense. Asking
        // for 4 keys from a pool of 3 gives ejbOutOfSoftwareLicenses.
        assertFails("ejbExpiredLicense", () -> allocation.allocate(1, new Integer(5302), PRODUCT, HOST, true));
        assertFails("ejbOutOfSoftwareLicenses", () -> allocation.allocate(4, BROKER, PRODUCT, HOST, true));
        // Neither failure leaves a key in use or an allocation row behind.
        assertEquals(0, keysInUse());
        assertEquals(0, count("SELECT COUNT(*) FROM license_allocation WHERE managed_system_id = 5001"));
        // An unknown broker, product or host id each raise dcmObjectNotFound.
        assertFails("dcmObjectNotFound", () -> allocation.allocate(1, new Integer(5999), PRODUCT, HOST, true));
        assertFails("dcmObjectNotFound", () -> allocation.allocate(1, BROKER, new Integer(5999), HOST, true));
        assertFails("dcmObjectNotFound", () -> allocation.allocate(1, BROKER, PRODUCT, new Integer(5999), true));
    }

    @Test
    public void allocateThroughTheHostsStackTakesOneKeyWhereTheStackNamesABroker() throws Exception
    {
        // With no broker given, the host's stack is searched. Product 5002 is found in child stack
        // 5011 under broker 5301 and takes one key. The entry for product 5003 names no broker, so
        // it takes no key.
        allocation.allocate(PRODUCT, HOST, true);
        allocation.allocate(OTHER, HOST, true);
        assertEquals(1, keysInUse());
        assertEquals(1, count("SELECT COUNT(*) FROM license_allocation WHERE managed_system_id = 5001 AND license_broker_id = 5301"));
    }

    @Test
    public void deallocateFreesTheKeysAndEndsTheAllocation() throws Exception
    {
        allocation.allocate(2, BROKER, PRODUCT, HOST, true);
        // Deallocating frees both keys and closes the allocation by setting its end time.
        allocation.deallocate(PRODUCT, HOST, true);
        assertEquals(0, keysInUse());
        assertNotNull(TestContainer.value("SELECT end_date_time FROM license_allocation WHERE managed_system_id = 5001"));
    }

    @Test
    public void brokerBeanActsOnlyWhenThePoolLicensesAtThatStep() throws Exception
    {
        // Calling the broker bean directly bypasses LicenseAllocation, and its last argument
        // decides whether the step matches pool 5201's install-time licensing.
        DedicatedPoolLicenseBroker broker = ((DedicatedPoolLicenseBrokerHome) TestContainer.home(
            "DedicatedPoolLicenseBroker", DedicatedPoolLicenseBrokerHome.class)).create();
        // With false nothing is recorded and with true one key is taken. Deallocating with false
        // then leaves that key in use.
        broker.allocate(1, BROKER, PRODUCT, HOST, false);
        assertEquals(0, count("SELECT COUNT(*) FROM license_allocation WHERE managed_system_id = 5001"));
        broker.allocate(1, BROKER, PRODUCT, HOST, true);
        assertEquals(1, keysInUse());
        broker.deallocate(PRODUCT, HOST, false);
        assertEquals(1, keysInUse());
    }
}
