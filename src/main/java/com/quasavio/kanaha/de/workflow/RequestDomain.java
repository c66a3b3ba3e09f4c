package com.quasavio.kanaha.de.workflow;

import com.objectview.util.ObjectViewApplicationException;
import com.quasavio.kanaha.de.command.Command;

import java.sql.SQLException;
import java.util.List;

/**
 * A request type: the kind of operation a deployment request asks for, with the variables it
 * takes. Its id is the request type id the components send; "0" is the default domain.
 */
public class RequestDomain extends Command
{
    private RequestDomain(String id, String name)
    {
        super(id, name);
    }

    /**
     * Returns the request domain with its variable descriptors, or null if there is none.
     */
    public static RequestDomain retrieve(String id) throws ObjectViewApplicationException, SQLException
    {
        List rows = KulaDB.query("SELECT name, variable_names FROM request_domain WHERE id = ?", new Object[] {id});
        if (rows.isEmpty())
        {
            return null;
        }
        Object[] row = (Object[]) rows.get(0);
        RequestDomain domain = new RequestDomain(id, (String) row[0]);
        domain.addCommandVariableDescriptors((String) row[1]);
        return domain;
    }
}
