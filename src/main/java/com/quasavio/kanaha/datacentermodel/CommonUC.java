package com.quasavio.kanaha.datacentermodel;

import com.quasavio.ejb.util.KanahaEJBHelper;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * Use cases of the data center model shared by the components. Calls without a connection take
 * one from the KulaDB data source of the calling component.
 */
public class CommonUC extends KanahaEJBHelper
{
    /**
     * Returns the value of a property a component keeps for an object, or the default when the
     * property is not set.
     */
    public String getProperty(DcmObjectId objectId, int componentId, String propertyName, String defaultValue)
    {
        Connection conn = makeConnection();
        try
        {
            String value = daos.getPropertiesDao().findProperty(conn, componentId, objectId.getId(), propertyName);
            return value == null ? defaultValue : value;
        }
        finally
        {
            closeConnection(conn);
        }
    }

    /**
     * Returns the software products of a stack and, when inclInherited is set, of the stacks
     * nested in it.
     */
    public Collection findAllProductsByParentStackId(int stackId, boolean inclInherited, Connection conn)
        throws DataCenterException
    {
        try
        {
            Collection products = new ArrayList();
            Iterator entries = daos.getSoftwareStackEntryDao().findByParentStackId(conn, stackId).iterator();
            while (entries.hasNext())
            {
                SoftwareStackEntry entry = (SoftwareStackEntry) entries.next();
                if (entry.getProductId() != null)
                {
                    SoftwareProduct product = daos.getSoftwareProductDao().findByProductId(conn, entry.getProductId());
                    if (product != null)
                    {
                        products.add(product);
                    }
                }
                else if (inclInherited && entry.getChildStackId() != null)
                {
                    products.addAll(findAllProductsByParentStackId(entry.getChildStackId().intValue(), true, conn));
                }
            }
            return products;
        }
        catch (SQLException e)
        {
            throw new DataCenterException(e.getMessage(), e);
        }
    }

    /**
     * Returns the entries directly in a stack, in the order of their positions.
     */
    public Collection findStackEntriesByParentStackId(int stackId, Connection conn) throws DataCenterException
    {
        try
        {
            return daos.getSoftwareStackEntryDao().findByParentStackId(conn, stackId);
        }
        catch (SQLException e)
        {
            throw new DataCenterException(e.getMessage(), e);
        }
    }

    public void createSoftwareStackEntry(SoftwareStackEntry entry, Connection conn) throws DataCenterException
    {
        try
        {
            daos.getSoftwareStackEntryDao().insert(conn, entry);
        }
        catch (SQLException e)
        {
            throw new DataCenterException(e.getMessage(), e);
        }
    }
}
