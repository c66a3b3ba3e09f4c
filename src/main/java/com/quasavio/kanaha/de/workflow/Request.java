/*
 * Loads and stores a deployment request row and its variable rows through KulaDB. retrieve fills
 * the fields and splits the variable rows into input and output maps. Setters change only memory:
 * save writes the request row, and saveAll also inserts the input variables added since the
 * previous saveAll. A new request gets its id only on its first save, so that save must come
 * before its variable rows are written. The typed getters read clear values from the two maps.
 */
package com.quasavio.kanaha.de.workflow;

import com.objectview.util.ObjectViewApplicationException;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.exception.KanahaException;
import com.quasavio.kanaha.util.exception.KanahaSystemException;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A deployment request: the workflow to run, its request domain, its variables (the parameters
 * it was given and the output the workflow reported) and its result. Stored in the table request
 * and its variables in request_variable.
 */
public class Request implements Serializable
{
    /**
     * This column order fixes the order of the first eight values in save and of row indexes 0 to
     * 7 in retrieve; request_id is kept out so that it can go last in both INSERT and UPDATE.
     */
    private static final String COLUMNS = "request_domain_id, workflow_id, update_user, original_jms_message_id,"
        + " success_b, error_code, error_message, error_detail";

    /** 0 until the first save allocates the id. */
    private int id;
    private String requestDomainId;
    private String workflowId;
    private String updateUser;
    private String originalJmsMessageId;
    private Boolean successFlag;
    private String errorCode;
    private String errorMessage;
    private String errorDetail;
    /**
     * Input variables by name; a later variable with the same name replaces the earlier one.
     */
    private Map variables = new HashMap();
    /**
     * Only retrieve fills this map, from rows with output_b 'Y', so a new request has no output
     * variables.
     */
    private Map outputVariables = new HashMap();
    /**
     * Variables that saveAll has yet to insert, in the order added; a name added twice appears
     * here twice, though the map keeps only one.
     */
    private List unsavedVariables = new ArrayList();

    public Request()
    {
    }

    public static Request retrieve(int id)
    {
        return retrieve(new Integer(id));
    }

    /**
     * Returns the request with its variables, or null if there is none.
     */
    public static Request retrieve(Integer id)
    {
        try
        {
            List rows = KulaDB.query("SELECT " + COLUMNS + " FROM request WHERE request_id = ?", new Object[] {id});
            if (rows.isEmpty())
            {
                return null;
            }
            Object[] row = (Object[]) rows.get(0);
            Request request = new Request();
            request.id = id.intValue();
            request.requestDomainId = (String) row[0];
            request.workflowId = (String) row[1];
            request.updateUser = (String) row[2];
            request.originalJmsMessageId = (String) row[3];
            // A null flag stays null, meaning no result yet; 'Y' gives TRUE and any other stored
            // value gives FALSE.
            request.successFlag = row[4] == null ? null : Boolean.valueOf("Y".equals(row[4]));
            request.errorCode = (String) row[5];
            request.errorMessage = (String) row[6];
            request.errorDetail = (String) row[7];
            rows = KulaDB.query("SELECT name, variable_value, encrypted_b, output_b FROM request_variable WHERE request_id = ?",
                new Object[] {id});
            for (Iterator i = rows.iterator(); i.hasNext();)
            {
                row = (Object[]) i.next();
                // The value is passed as stored, so an encrypted variable stays encrypted until
                // getValue; output_b 'Y' sends it to outputVariables, anything else to variables.
                RequestContextVariable variable = new RequestContextVariable((String) row[0], (String) row[1],
                    "Y".equals(row[2]));
                ("Y".equals(row[3]) ? request.outputVariables : request.variables).put(variable.getName(), variable);
            }
            return request;
        }
        catch (ObjectViewApplicationException e)
        {
            throw new KanahaSystemException(ErrorCode.unexpectedDeploymentEngineError, e.getMessage(), e);
        }
        catch (SQLException e)
        {
            throw new KanahaSystemException(ErrorCode.unexpectedDeploymentEngineError, e.getMessage(), e);
        }
    }

    /**
     * Stores the request; the first save allocates its id.
     */
    public void save() throws ObjectViewApplicationException, SQLException
    {
        // The id sits at index 8 so that one array serves both statements: it is the ninth column
        // request_id in the INSERT and the WHERE parameter in the UPDATE. A null successFlag
        // stores null, true 'Y', false 'N'.
        Object[] values = new Object[] {requestDomainId, workflowId, updateUser, originalJmsMessageId,
            successFlag == null ? null : successFlag.booleanValue() ? "Y" : "N", errorCode, errorMessage,
            errorDetail, new Integer(id)};
        // For example, a new request has id 0; if nextId returns 42, the row is inserted with
        // request_id 42 and id becomes 42, so the next save updates row 42.
        if (id == 0)
        {
            values[8] = new Integer(KulaDB.nextId());
            KulaDB.update("INSERT INTO request (" + COLUMNS + ", request_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)",
                values);
            id = ((Integer) values[8]).intValue();
        }
        else
        {
            KulaDB.update("UPDATE request SET (" + COLUMNS + ") = (?, ?, ?, ?, ?, ?, ?, ?) WHERE request_id = ?",
                values);
        }
    }

    /**
     * Stores the request and the variables added since the last saveAll.
     */
    public void saveAll() throws ObjectViewApplicationException, SQLException
    {
        // save runs first so that a new request has its id before any variable row refers to it.
        save();
        for (Iterator i = unsavedVariables.iterator(); i.hasNext();)
        {
            RequestContextVariable variable = (RequestContextVariable) i.next();
            // Writes the stored form, which is encrypted text if the variable was encrypted before
            // this call; output_b is always 'N'. Objects are held by reference, so changes made
            // after adding are saved too.
            KulaDB.update("INSERT INTO request_variable (request_id, name, variable_value, encrypted_b, output_b)"
                + " VALUES (?, ?, ?, ?, 'N')", new Object[] {new Integer(id), variable.getName(),
                variable.getStoredValue(), variable.isEncrypted() ? "Y" : "N"});
        }
        // Cleared only after every insert has succeeded, so the next saveAll does not insert these
        // rows again.
        unsavedVariables.clear();
    }

    public int getId()
    {
        return id;
    }

    public int getRequestId()
    {
        return getId();
    }

    public void setRequestDomainId(String requestDomainId)
    {
        this.requestDomainId = requestDomainId;
    }

    public void setRequestDomain(RequestDomain requestDomain)
    {
        setRequestDomainId(requestDomain == null ? null : requestDomain.getId());
    }

    /**
     * Returns the request domain, or null if the request has none.
     */
    public RequestDomain getRequestDomain() throws ObjectViewApplicationException, SQLException
    {
        // Queries the database on each call; the result is also null when no domain row has this
        // id.
        return requestDomainId == null ? null : RequestDomain.retrieve(requestDomainId);
    }

    public void setWorkflowId(String workflowId)
    {
        this.workflowId = workflowId;
    }

    public void setUpdateUser(String updateUser)
    {
        this.updateUser = updateUser;
    }

    public void setOriginalJmsMessageId(String originalJmsMessageId)
    {
        this.originalJmsMessageId = originalJmsMessageId;
    }

    /**
     * The value is visible to the getters at once but reaches the database only through saveAll.
     */
    public void addToRequestContextVariables(RequestContextVariable variable)
    {
        variables.put(variable.getName(), variable);
        unsavedVariables.add(variable);
    }

    public void setSuccessFlag(boolean successFlag)
    {
        this.successFlag = Boolean.valueOf(successFlag);
    }

    public void setErrorCode(String errorCode)
    {
        this.errorCode = errorCode;
    }

    public void setErrorMessage(String errorMessage)
    {
        this.errorMessage = errorMessage;
    }

    public void setErrorDetail(String errorDetail)
    {
        this.errorDetail = errorDetail;
    }

    /**
     * Records a failure of the request.
     */
    public void setErrorInfo(KanahaException e)
    {
        // Sets the fields only; save or saveAll must follow to store the failure.
        setSuccessFlag(false);
        setErrorCode(e.getErrorCode().getName());
        setErrorMessage(e.getMessage());
        setErrorDetail(e.getLogString());
    }

    private static String value(Map variables, String name)
    {
        RequestContextVariable variable = (RequestContextVariable) variables.get(name);
        // getValue decrypts an encrypted variable, so the getters always see clear text.
        return variable == null ? null : variable.getValue();
    }

    /**
     * Returns the value of a request variable in clear, or null if the request has none.
     */
    public String getStringRequestVariableValue(String name)
    {
        return value(variables, name);
    }

    public int getIntRequestVariableValue(String name)
    {
        // A missing variable passes null to parseInt, which throws NumberFormatException, whereas
        // the Integer and Double getters return null.
        return Integer.parseInt(getStringRequestVariableValue(name));
    }

    public Integer getIntegerRequestVariableValue(String name)
    {
        String value = getStringRequestVariableValue(name);
        return value == null ? null : Integer.valueOf(value);
    }

    public Double getDoubleRequestVariableValue(String name)
    {
        String value = getStringRequestVariableValue(name);
        return value == null ? null : Double.valueOf(value);
    }

    public boolean getBooleanRequestVariableValue(String name)
    {
        // A missing variable or any value other than "true", in any letter case, gives false.
        return Boolean.valueOf(getStringRequestVariableValue(name)).booleanValue();
    }

    /**
     * Returns the value of a variable that the workflow reported as output, or null.
     */
    public String getStringRequestOutputVariableValue(String name)
    {
        return value(outputVariables, name);
    }

    public int getIntRequestOutputVariableValue(String name)
    {
        // Throws NumberFormatException when the output variable is missing or not an integer.
        return Integer.parseInt(getStringRequestOutputVariableValue(name));
    }
}
