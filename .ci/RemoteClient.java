import com.quasavio.ejb.resource.LockManager;
import com.quasavio.ejb.resource.LockManagerHome;
import com.quasavio.kanaha.util.exception.ObjectNotFoundException;

import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.rmi.PortableRemoteObject;

/**
 * Checks the started server as a remote client would: looks LockManager up on ejbd and asks it
 * to lock an object that does not exist.
 */
public class RemoteClient
{
    public static void main(String[] args) throws Exception
    {
        Properties p = new Properties();
        p.put(Context.INITIAL_CONTEXT_FACTORY, "org.apache.openejb.client.RemoteInitialContextFactory");
        p.put(Context.PROVIDER_URL, "ejbd://127.0.0.1:4201");
        Object ref = new InitialContext(p).lookup("LockManagerRemoteHome");
        LockManager lockManager = ((LockManagerHome) PortableRemoteObject.narrow(ref, LockManagerHome.class)).create();
        try
        {
            lockManager.lock(-1);
            throw new IllegalStateException("an unknown object was locked");
        }
        catch (ObjectNotFoundException e)
        {
            System.out.println("LockManager answered: " + e.getMessage());
        }
    }
}
