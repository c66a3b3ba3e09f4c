package com.quasavio.kanaha.de.workflow;

import com.objectview.util.ObjectViewApplicationException;
import com.quasavio.kanaha.de.command.Command;

import java.sql.SQLException;
import java.util.List;

/**
 * A workflow the deployment engine runs, with the request domain that triggers it and the
 * variables it takes besides those of its domain.
 */
public class Workflow extends Command
{
    private String triggeredByRequestDomainId;

    private Workflow(String id, String name, String triggeredByRequestDomainId)
    {
        super(id, name);
        this.triggeredByRequestDomainId = triggeredByRequestDomainId;
    }

    /**
     * Returns the workflow with its variable descriptors, or null if there is none.
     */
    public static Workflow retrieve(String id) throws ObjectViewApplicationException, SQLException
    {
        List rows = KulaDB.query("SELECT name, request_domain_id, variable_names FROM workflow WHERE id = ?",
            new Object[] {id});
        if (rows.isEmpty())
        {
            return null;
        }
        Object[] row = (Object[]) rows.get(0);
        Workflow workflow = new Workflow(id, (String) row[0], (String) row[1]);
        workflow.addCommandVariableDescriptors((String) row[2]);
        return workflow;
    }

    /**
     * Returns the request domain that triggers this workflow, or null.
     */
    public RequestDomain getTriggeredByRequestDomain() throws ObjectViewApplicationException, SQLException
    {
        return triggeredByRequestDomainId == null ? null : RequestDomain.retrieve(triggeredByRequestDomainId);
    }
}
