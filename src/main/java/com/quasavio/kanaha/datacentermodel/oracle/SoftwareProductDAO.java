/*
 * Reads a software product by id as the join of its shared dcm_object row with its
 * software_product row of the same id.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.quasavio.kanaha.datacentermodel.SoftwareProduct;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * JDBC implementation of the SoftwareProduct DAO.
 */
public class SoftwareProductDAO extends BaseDAO implements com.quasavio.kanaha.datacentermodel.dao.SoftwareProductDAO
{
    private static final String SELECT = "SELECT " + DcmObjectDAO.COLUMNS + ", t.* FROM dcm_object o JOIN software_product t ON t.id = o.id";

    public SoftwareProduct findByProductId(Connection conn, Integer productId) throws SQLException
    {
        return (SoftwareProduct) findOne(conn, SELECT + " WHERE o.id = ?", new Object[] {productId});
    }

    protected Object read(ResultSet rs) throws SQLException
    {
        SoftwareProduct object = (SoftwareProduct) DcmObjectDAO.read(rs, new SoftwareProduct());
        // The product's type comes from the product_type_id column and is read with getInteger
        // rather than getInt.
        object.setTypeId(getInteger(rs, "product_type_id"));
        return object;
    }
}
