/*
 * Iterates IP addresses as long values encoded by IPAddressHelper, decoding each one back on
 * next(). It counts up from a start value and stops before an end value. The subnet constructor
 * takes both ends from the subnet's address and netmask. The range constructor adds one to the
 * encoded maximum so that the maximum itself is returned.
 */
package com.quasavio.ejb.resource;

import com.quasavio.kanaha.datacentermodel.Subnetwork;
import com.quasavio.kanaha.util.IPAddressHelper;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Iterates over the ip addresses of a subnet or of an address range.
 */
class IpaddressIterator implements Iterator {

    /**
     * Encoded address that next() returns; it is advanced after each call.
     */
    private long address;

    /**
     * End value that hasNext() treats as exclusive.
     */
    private long lastAddress;

    public IpaddressIterator( Subnetwork subnet) {
        this.address      = IPAddressHelper.encodeAddress(subnet.getIpaddress());
        this.lastAddress  = IPAddressHelper.getLastAddressInRange(subnet.getIpaddress(), subnet.getNetmask());
    }

    public IpaddressIterator(String minAddress, String maxAddress) {
        this.address = IPAddressHelper.encodeAddress(minAddress);
        // exclusive upper bound, so maxAddress itself is included
        this.lastAddress = IPAddressHelper.encodeAddress(maxAddress) + 1;
    }

    public boolean hasNext() {
        // When the minimum is above the maximum, this is false from the start and nothing is
        // returned.
        return address < lastAddress;
    }

    public Object next() {
        if (hasNext())
            return IPAddressHelper.decodeAddress(address++);

        throw new NoSuchElementException("No more ip addresses available");
    }

    public void remove() {
        throw new UnsupportedOperationException();
    }
}
