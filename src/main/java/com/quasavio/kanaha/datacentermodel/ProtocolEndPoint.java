/*
 * Serializable bean for a protocol end point. It extends DcmObject with protocol and application
 * protocol ids, a port, the owning managed system, and optional default credentials. It also holds
 * strings for domain, context and another type's description, plus authentication and host flags.
 * It can be created empty and filled through setters, or all at once through the full constructor,
 * and every setter stores its value as given without checks.
 */
package com.quasavio.kanaha.datacentermodel;

/**
 * A protocol end point (service access point) of a managed system.
 */
public class ProtocolEndPoint extends DcmObject
{
    /**
     * Integer so that an end point without default credentials holds null; the other ids are int
     * and read 0 when unset.
     */
    private Integer defaultCredentialsId;
    private int protocolTypeId;
    private int appProtocolId;
    private boolean authentication;
    /**
     * Stored as a plain int with no range check, so it reads 0 until a port is set.
     */
    private int port;
    private int managedSystemId;
    private String domain;
    private String context;
    private String otherTypeDescription;
    private boolean host;

    public ProtocolEndPoint()
    {
    }

    /**
     * Watch the argument order: defaultCredentialsId comes near the end, after the three strings,
     * not first as in the fields, and host is last.
     */
    public ProtocolEndPoint(int id, String name, int protocolTypeId, int appProtocolId, boolean authentication, int port,
        int managedSystemId, String domain, String context, String otherTypeDescription, Integer defaultCredentialsId,
        boolean host)
    {
        // id and name are private in DcmObject, so the inherited setters fill them; the other
        // DcmObject fields keep their defaults.
        setId(id);
        setName(name);
        this.protocolTypeId = protocolTypeId;
        this.appProtocolId = appProtocolId;
        this.authentication = authentication;
        this.port = port;
        this.managedSystemId = managedSystemId;
        this.domain = domain;
        this.context = context;
        this.otherTypeDescription = otherTypeDescription;
        this.defaultCredentialsId = defaultCredentialsId;
        this.host = host;
    }

    /**
     * Returns the id of the credentials used when the "default" ones are asked for, or null.
     */
    public Integer getDefaultCredentialsId()
    {
        return defaultCredentialsId;
    }

    public void setDefaultCredentialsId(Integer defaultCredentialsId)
    {
        this.defaultCredentialsId = defaultCredentialsId;
    }

    public int getProtocolTypeId()
    {
        return protocolTypeId;
    }

    public void setProtocolTypeId(int protocolTypeId)
    {
        this.protocolTypeId = protocolTypeId;
    }

    public int getAppProtocolId()
    {
        return appProtocolId;
    }

    public void setAppProtocolId(int appProtocolId)
    {
        this.appProtocolId = appProtocolId;
    }

    /**
     * Tells whether the end point asks for credentials.
     */
    public boolean isAuthentication()
    {
        return authentication;
    }

    public void setAuthentication(boolean authentication)
    {
        this.authentication = authentication;
    }

    public int getPort()
    {
        return port;
    }

    public void setPort(int port)
    {
        this.port = port;
    }

    public int getManagedSystemId()
    {
        return managedSystemId;
    }

    public void setManagedSystemId(int managedSystemId)
    {
        this.managedSystemId = managedSystemId;
    }

    public String getDomain()
    {
        return domain;
    }

    public void setDomain(String domain)
    {
        this.domain = domain;
    }

    public String getContext()
    {
        return context;
    }

    public void setContext(String context)
    {
        this.context = context;
    }

    public String getOtherTypeDescription()
    {
        return otherTypeDescription;
    }

    public void setOtherTypeDescription(String otherTypeDescription)
    {
        this.otherTypeDescription = otherTypeDescription;
    }

    /**
     * Tells whether the end point is the host side of a connection.
     */
    public boolean isHost()
    {
        return host;
    }

    public void setHost(boolean host)
    {
        this.host = host;
    }
}
