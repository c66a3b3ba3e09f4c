package com.quasavio.kanaha.util;

/**
 * Conversions of dotted IPv4 addresses to and from their 32-bit value.
 */
public class IPAddressHelper
{
    /**
     * Returns the value of a dotted address, for example 10.0.0.1 gives 167772161.
     */
    public static long encodeAddress(String address)
    {
        String[] parts = address.trim().split("\\.");
        long value = 0;
        for (int i = 0; i < 4; i++)
        {
            value = (value << 8) | Integer.parseInt(parts[i]);
        }
        return value;
    }

    public static String decodeAddress(long value)
    {
        return ((value >> 24) & 0xff) + "." + ((value >> 16) & 0xff) + "." + ((value >> 8) & 0xff) + "." + (value & 0xff);
    }

    /**
     * Returns the value of the last (broadcast) address of the subnetwork of an address.
     */
    public static long getLastAddressInRange(String address, String netmask)
    {
        long mask = encodeAddress(netmask);
        return (encodeAddress(address) & mask) | (~mask & 0xffffffffL);
    }
}
