package com.quasavio.kanaha.datacentermodel;

import com.quasavio.ejb.util.KanahaEJBHelper;

import java.sql.Connection;
import java.sql.SQLException;

import javax.ejb.EJBException;

/**
 * Use cases of the data center model for the deployment engine. Each call takes a connection from
 * the KulaDB data source of the calling component.
 */
public class DeploymentEngineUC extends KanahaEJBHelper
{
    /**
     * Returns the DCM object of that id, or null.
     */
    public DcmObject findDcmObject(int id)
    {
        Connection conn = makeConnection();
        try
        {
            return daos.getDcmObjectDao().findByPrimaryKey(conn, id);
        }
        catch (SQLException e)
        {
            throw new EJBException(e);
        }
        finally
        {
            closeConnection(conn);
        }
    }
}
