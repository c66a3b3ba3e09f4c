/*
 * Typesafe enumeration of DCM object types, where the private constructor keeps other code from
 * adding types. Twelve public constants pair the numeric id stored in dcm_object.type_id with a
 * display name. getDcmObjectType maps a stored id back to its constant by scanning the class's
 * public fields through reflection, so a newly added constant is found by the lookup without any
 * list to update.
 */
package com.quasavio.kanaha.datacentermodel;

import java.io.Serializable;

/**
 * The types of the objects of the data center model, stored in dcm_object.type_id.
 */
public class DcmObjectType implements Serializable
{
    public static final DcmObjectType KANAHA = new DcmObjectType(0, "Kanaha");
    public static final DcmObjectType SERVER = new DcmObjectType(1, "Server");
    public static final DcmObjectType CLUSTER = new DcmObjectType(2, "Cluster");
    public static final DcmObjectType SPARE_POOL = new DcmObjectType(3, "SparePool");
    public static final DcmObjectType APPLICATION = new DcmObjectType(4, "Application");
    public static final DcmObjectType CLUSTER_ADMIN_SERVER = new DcmObjectType(5, "ClusterAdminServer");
    public static final DcmObjectType LOAD_BALANCER = new DcmObjectType(6, "LoadBalancer");
    public static final DcmObjectType SWITCH = new DcmObjectType(7, "Switch");
    public static final DcmObjectType NETWORK_INTERFACE = new DcmObjectType(8, "NetworkInterface");
    public static final DcmObjectType PROTOCOL_END_POINT = new DcmObjectType(9, "ProtocolEndPoint");
    public static final DcmObjectType SUBNETWORK = new DcmObjectType(10, "Subnetwork");
    public static final DcmObjectType SOFTWARE_PATCH = new DcmObjectType(11, "SoftwarePatch");

    private final int id;
    private final String name;

    private DcmObjectType(int id, String name)
    {
        this.id = id;
        this.name = name;
    }

    public int getId()
    {
        return id;
    }

    public String getName()
    {
        return name;
    }

    /**
     * Returns the type of that id, as dcm_object.type_id holds it, or null.
     */
    public static DcmObjectType getDcmObjectType(int id)
    {
        // getFields returns only public fields, so the private id and name are skipped; each
        // constant is read with get(null), which works because the constants are static.
        java.lang.reflect.Field[] fields = DcmObjectType.class.getFields();
        for (int i = 0; i < fields.length; i++)
        {
            try
            {
                Object type = fields[i].get(null);
                // The instanceof test skips any public field of another type; the ids are
                // distinct, so at most one constant matches, for example id 3 gives SPARE_POOL.
                if (type instanceof DcmObjectType && ((DcmObjectType) type).id == id)
                {
                    return (DcmObjectType) type;
                }
            }
            catch (IllegalAccessException e)
            {
                // The exception is rethrown unchecked, carrying only its message.
                throw new IllegalStateException(e.getMessage());
            }
        }
        // An unknown id such as 12 or -1 yields null, so callers must check the result before
        // using it.
        return null;
    }
}
