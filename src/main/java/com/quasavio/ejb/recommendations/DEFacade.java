package com.quasavio.ejb.recommendations;

import java.sql.Connection;

/**
 * Contract for changing which servers belong to a cluster. Each call takes the caller's open
 * Connection and returns the id of the provisioning request so its status can be followed. In the
 * implementation below, every call also records that request against the given recommendation id.
 */
interface DEFacade {
    
    public final static String IBM_COPYRIGHT =
            "Licensed Materials - "
                    + "Property of Acme\n"
                    + "5724-F75\n"
                    + "(C) Copyright Acme Corp.  2003\n"
                    + "All Rights Reserved\n"
                    + "US Government Users Restricted Rights -"
                    + "Use, duplication or \ndisclosure restricted by GSA ADP"
                    + " Schedule Contract with Acme Corp.";
    
    /**
     * Add a server to a cluster. The appropriate operation will be performed
     * by a provisioning adapter (e.g., configuration changes and power to the
     * box).
     * 
     * @param clusterId the cluster to add the server to.
     * @param serverId may be null. If provided and not null, this is a
     *            hint to the provisioning adapter about which server to
     *            add. Whether it can accommodate this is specific to the
     *            implementation of the provisioning adapter.
     * @return the id of the request for the sake of tracking status, etc.
     */
    public int addServer(Connection conn,
                         int clusterId,
                         Integer recommendationId,
                         Integer serverId,
                         String approvedBy,
                         String description);
    

    /**
     * Remove a server from a cluster. The appropriate operation will be
     * performed by a provisioning adapter (e.g., configuration changes and 
     * power down the box).
     * 
     * @param clusterId the cluster to remove the server from.
     * @param serverId may be null. If provided and not null, this is a
     *            hint to the provisioning adapter about which server to
     *            remove. Whether it can accommodate this is specific to the
     *            implementation of the provisioning adapter.
     * @return the id of the request for the sake of tracking status, etc.
     */
    public int removeServer(Connection conn,
                            int clusterId,
                            Integer recommendationId,
                            Integer serverId,
                            String approvedBy,
                            String description);
    
    /**
     * Remove a failed server from a cluster. The appropriate operation will be
     * performed by a provisioning adapter (e.g., configuration changes and 
     * power down the box).
     * 
     * @param clusterId the cluster to remove the server from.
     * @param serverId the id of the server to remove.
     * @return the id of the request for the sake of tracking status, etc.
     */
    public int removeFailedServer(Connection conn,
            int clusterId,
            Integer recommendationId,
            int serverId,
            String approvedBy,
            String description);

    /**
     * Add a repaired server back into a cluster. The appropriate operation will
     * be performed by a provisioning adapter.
     * 
     * @param clusterId the cluster to add the server to.
     * @param serverId the id of the server to add.
     * @return the id of the request for the sake of tracking status, etc.
     */
    public int addRepairedServer(Connection conn,
                                 int clusterId,
                                 Integer recommendationId,
                                 int serverId,
                                 String approvedBy,
                                 String description);

}
