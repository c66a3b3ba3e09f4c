/*
 * A single method creates an IPAddressManager bean, allocates an address, removes the bean and
 * returns the address. All three steps sit in one try block, which wraps RemoteException,
 * CreateException and RemoveException in EJBException.
 */
package com.quasavio.ejb.resource;

import com.quasavio.kanaha.util.exception.ObjectNotFoundException;
import com.quasavio.kanaha.util.j2ee.EJBHomeFactory;

import javax.ejb.EJBException;

/**
 * Calls IPAddressManagerBean through its home.
 */
public class IPAddressManagerProxy
{
    public String allocateIpaddress(int subnetworkId, int nicId) throws InsufficientResourcesException, ObjectNotFoundException
    {
        try
        {
            // Creation happens inline rather than through a helper, which is why CreateException
            // is caught in this method.
            IPAddressManager bean = ((IPAddressManagerHome) EJBHomeFactory.getFactory().getHome(IPAddressManagerHome.class)).create();
            String ipaddress = bean.allocateIpaddress(subnetworkId, nicId);
            // Runs only once allocateIpaddress has returned an address; the address is then
            // returned.
            bean.remove();
            return ipaddress;
        }
        catch (java.rmi.RemoteException e)
        {
            throw new EJBException(e);
        }
        catch (javax.ejb.CreateException e)
        {
            throw new EJBException(e);
        }
        catch (javax.ejb.RemoveException e)
        {
            throw new EJBException(e);
        }
    }
}
