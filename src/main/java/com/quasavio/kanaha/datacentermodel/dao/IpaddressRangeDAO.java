/*
 * Declares one query: the IP address ranges of a subnetwork, returned as a raw Collection.
 */
package com.quasavio.kanaha.datacentermodel.dao;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * Reads and writes IpaddressRange rows.
 */
public interface IpaddressRangeDAO
{
    public Collection findBySubnetworkId(Connection conn, int subnetworkId) throws SQLException;
}
