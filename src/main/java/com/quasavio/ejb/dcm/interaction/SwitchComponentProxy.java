/*
 * Forwards switch operations to the remote bean by name through the inherited call helper: all
 * five post-methods, plus createVLAN and removeVLAN, whose results are cast to Integer. int
 * arguments are boxed because call takes an Object array, and their order in each array must
 * follow the remote signature.
 */
package com.quasavio.ejb.dcm.interaction;

/**
 * Calls SwitchComponentBean through its home.
 */
public class SwitchComponentProxy extends BaseComponentProxy implements ISwitchComponentProxy
{
    public SwitchComponentProxy()
    {
        super(SwitchComponentHome.class);
    }

    public void postCreateVLAN(int requestId) throws DcmInteractionException
    {
        call("postCreateVLAN", new Object[] {new Integer(requestId)});
    }

    public void postRemoveVLAN(int requestId) throws DcmInteractionException
    {
        call("postRemoveVLAN", new Object[] {new Integer(requestId)});
    }

    public void postMovePortToVLAN(int requestId) throws DcmInteractionException
    {
        call("postMovePortToVLAN", new Object[] {new Integer(requestId)});
    }

    public void postTurnPortOff(int requestId) throws DcmInteractionException
    {
        call("postTurnPortOff", new Object[] {new Integer(requestId)});
    }

    public void postTurnPortOn(int requestId) throws DcmInteractionException
    {
        call("postTurnPortOn", new Object[] {new Integer(requestId)});
    }

    public Integer createVLAN(int switchId, String vlanName, int vlanNumber, int subnetworkId)
        throws DcmInteractionException
    {
        // vlanName goes in as the second element without conversion, so a null name is passed on
        // as null, and a null result passes through the Integer cast.
        return (Integer) call("createVLAN",
            new Object[] {new Integer(switchId), vlanName, new Integer(vlanNumber), new Integer(subnetworkId)});
    }

    public Integer removeVLAN(int switchId, int vlanId) throws DcmInteractionException
    {
        return (Integer) call("removeVLAN", new Object[] {new Integer(switchId), new Integer(vlanId)});
    }
}
