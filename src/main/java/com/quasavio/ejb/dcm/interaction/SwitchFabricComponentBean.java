package com.quasavio.ejb.dcm.interaction;

import com.quasavio.kanaha.datacentermodel.DcmObject;
import com.quasavio.kanaha.datacentermodel.Switch;

import java.sql.Connection;
import java.util.Collection;
import java.util.Iterator;

import javax.ejb.EJBException;
import javax.ejb.SessionBean;

import org.apache.log4j.Logger;

/**
 * This class is used to perform operation such as create and delete VLANs
 * that apply to all switch components in a switch fabric
 */
public class SwitchFabricComponentBean extends BaseComponent
        implements SessionBean
{

    public static final String IBM_COPYRIGHT =
        "Licensed Materials - Property of IBM\n" +
            "5724-F75\n" +
            "(C) Copyright IBM Corp.  2003\n" +
            "All Rights Reserved\n" +
            "US Government Users Restricted Rights -" +
            "Use, duplication or \n" +
            "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    private static Logger log =
        Logger.getLogger(SwitchFabricComponentBean.class);

    /**
       Create a VLAN on every switch component within the switch fabric
       identified by switchFabricId.

       @return the request ids of the switches, or null if the fabric
         has no switches.
       @throws DcmInteractionException if a database error occurs while doing
         the operation.
    */
    public Integer[] createVLAN(int switchFabricId,
                                String vlanName,
                                int vlanNumber,
                                int subnetworkId)
        throws EJBException, DcmInteractionException
    {
        // Stays null when the fabric has no switches, so callers get null, not an empty array.
        Integer[] switchRequestIds = null;

        Connection c = null;
        try
        {
            c = makeConnection();

            // Find all of the switches in the fabric.
            Collection dcmObjects = daos.getSwitchDao().findBySwitchFabricId(c,switchFabricId);
            // A null or empty result skips the loop, and no switch proxy is created.
            if (dcmObjects != null && dcmObjects.size() > 0)
            {
                // One proxy is reused for every switch in the fabric.
                ISwitchComponentProxy switchComponent = new SwitchComponentProxy();
                // One slot per switch, filled in the DAO's iteration order. For example, three
                // switches give an array of three request ids, with index 0 belonging to the first
                // switch returned.
                switchRequestIds = new Integer[dcmObjects.size()];
                int iSwitch = 0;
                
                for (Iterator iterSwitch=dcmObjects.iterator();iterSwitch.hasNext();)
                {
                    // Every element must be a Switch. Any other type throws ClassCastException,
                    // which the catch below hands to logAndRethrow.
                    Switch aSwitch = (Switch) iterSwitch.next();
                    int switchId = aSwitch.getId();
                    Integer switchRequestId =
                        switchComponent.createVLAN(switchId, vlanName, vlanNumber, subnetworkId);
                    
                    switchRequestIds[iSwitch] = switchRequestId;
                    ++iSwitch;
                }
            }
        }
        catch (Exception ex)
        {
            logAndRethrow(ex, log);
            // The compiler does not treat logAndRethrow as ending the method, so a return is
            // required. Null is returned only if that call returns normally.
            return null;
        }
        finally
        {
            // The connection is closed on every path, including after a rethrow.
            closeConnection(c);
        }

        return switchRequestIds;
    }


    /**
       Remove a VLAN from every switch component within the switch fabric
       identified by switchFabricId.

       @return the request ids of the switches, or null if the fabric
         has no switches.
       @throws DcmInteractionException if a database error occurs while doing
         the operation.
    */
    public Integer[] removeVLAN(int switchFabricId,
                                int vlanId)
        throws EJBException, DcmInteractionException
    {
        Integer[] switchRequestIds = null;

        Connection c = null;
        try
        {
            c = makeConnection();
            
            // Find all of the switches in the fabric.
            Collection dcmObjects =
                daos.getSwitchDao().findBySwitchFabricId(c, switchFabricId);
            // Same handling as createVLAN: no switches gives a null result.
            if (dcmObjects != null && dcmObjects.size() > 0)
            {
                ISwitchComponentProxy switchComponent = new SwitchComponentProxy();
                // Each slot holds the request id of the switch at the same position in the DAO's
                // iteration order.
                switchRequestIds = new Integer[dcmObjects.size()];
                int iSwitch = 0;
                
                for (Iterator iterSwitch=dcmObjects.iterator();iterSwitch.hasNext();)
                {
                    Switch aSwitch = (Switch) iterSwitch.next();
                    int switchId = aSwitch.getId();
                    Integer switchRequestId =
                        switchComponent.removeVLAN(switchId, vlanId);

                    switchRequestIds[iSwitch] = switchRequestId;
                    ++iSwitch;
                }
            }
        }
        catch (Exception ex)
        {
            logAndRethrow(ex, log);
            return null;
        }
        finally
        {
            closeConnection(c);
        }

        return switchRequestIds;
    }


}
