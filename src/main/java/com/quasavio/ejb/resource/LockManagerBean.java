/*
 * Locks dcm_object rows by writing an expiry time in milliseconds into locked_until, and that
 * stored value is the key unlock must present. Each public method opens a connection with
 * makeConnection, calls the package-private overload that takes the connection, wraps SQLException
 * in EJBException and closes the connection in finally. Current time comes from the database
 * sysdate, so lock, isLocked and the expiry check use the same clock. An expired locked_until
 * counts as unlocked.
 */
package com.quasavio.ejb.resource;

import com.quasavio.ejb.util.KanahaSessionBean;
import com.quasavio.kanaha.datacentermodel.DcmObject;
import com.quasavio.kanaha.datacentermodel.dao.DcmObjectDAO;
import com.quasavio.kanaha.datacentermodel.util.DatabaseHelper;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.exception.ObjectNotFoundException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Date;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.SessionBean;

import org.apache.log4j.Logger;

public class LockManagerBean extends KanahaSessionBean implements SessionBean {

    private Logger log = Logger.getLogger(LockManagerBean.class.getName());


    private static final long HOUR = 60 * 60 * 1000L;
    private static final long DAY  = 24 * HOUR;
    /**
     * 365 × 24 × 3,600,000 = 31,536,000,000 ms; HOUR is already long, so the products do not
     * overflow int.
     */
    public static final long DEFAULT_EXPIRE_TIMER = 365 * DAY;

    /**
     * Set when the bean is constructed, using the daos field inherited from KanahaSessionBean.
     */
    private DcmObjectDAO dao= daos.getDcmObjectDao();

    /**
     * Locks an object in datacenter database.
     */
     public ObjectLock lock(int objectId, long timerExpire) throws ObjectNotFoundException, ObjectStateException {
         Connection conn = makeConnection();
         try {
            return lock(conn, objectId, timerExpire);
         } catch (SQLException e) {
             throw new EJBException(e);
        } finally {
         closeConnection(conn);
       }
     }


     /**
     * Locks an object in the dcm_Object table for the given period of time.
     * @return the lock object
     * @throws ObjectNotFoundException if the object does not exist
     * @throws ObjectStateException if the object is already locked
     */
     ObjectLock lock(Connection conn, int objectId, long timerExpire) throws SQLException, ObjectNotFoundException, ObjectStateException {
         log.debug("LockManagerBean.lock(objectId="+objectId+")");
         // Database time rather than the JVM clock, so expiry agrees with isLocked.
         Date now=DatabaseHelper.getSysdate(conn);
         // Test and set in one statement: the row is claimed only if it is free or its lock has
         // expired. Example: at now=1000 with timerExpire=500, locked_until becomes 1500. A second
         // lock at now=1200 finds 1500 not below 1200, so it updates 0 rows.
         String sqlString =
               " UPDATE dcm_object "
             + " SET locked_until = ? "
             + " WHERE id = ? "
             + "   AND (locked_until IS NULL OR locked_until < ?)";
         PreparedStatement stmt = conn.prepareStatement(sqlString);
         int rc=0;
         try {
             stmt.setLong(1, now.getTime() + timerExpire);
             stmt.setInt(2, objectId);
             stmt.setLong(3, now.getTime());
             rc = stmt.executeUpdate();
         } finally {
             // Closed in finally so a failing executeUpdate does not leak the statement.
             stmt.close();
         }
         // Reread after the update so the returned lock carries the stored locked_until value as
         // its key. On failure, the same row shows whether the object is missing or already
         // locked.
         DcmObject object = dao.findByPrimaryKey(conn, objectId);
         if (rc > 0) {
             return new ObjectLock(objectId, object.getLockedUntil());
         }
         // Zero rows updated and no row found means the id does not exist. Otherwise an unexpired
         // lock blocked the update.
         if (object == null) {
             throw new ObjectNotFoundException(objectId);
         }
         throw new ObjectStateException(ErrorCode.ejbObjectIsLocked, object.getObjectId().toString());
     }


  /**
   * Locks an object in the dcm_Object table for default period of time (1 year).
   * @param objectId
   * @return the lock object
   * @throws ObjectNotFoundException
   * @throws ObjectStateException
   */
    public ObjectLock lock(int objectId) throws ObjectNotFoundException, ObjectStateException {
       return lock(objectId, DEFAULT_EXPIRE_TIMER);
    }

    /**
     * Unlocks an object in datacenter database.
     */
      public void unlock(int objectId, long key) throws  ObjectNotFoundException, ObjectStateException {
          Connection conn = makeConnection();
          try {
             unlock(conn, objectId, key);
          } catch (SQLException e) {
              throw new EJBException(e);
         } finally {
          closeConnection(conn);
        }
      }

      /**
       * Unlocks an object in the dcm_Object table.
       * @throws SQLException
       * @throws ObjectNotFoundException
       * @throws ObjectStateException if the object is locked with a different key
       */
       void unlock(Connection conn, int objectId, long key) throws SQLException, ObjectNotFoundException, ObjectStateException {
           log.debug("LockManagerBean.unlock(objectId="+objectId+", key="+key+")");
           // Clears the lock only when the key equals the current locked_until. If the lock
           // expired and another caller re-locked the row, locked_until changed and this key no
           // longer matches. An expired lock that nobody re-took can still be cleared with its old
           // key.
           String sqlString =
               " UPDATE dcm_object "
             + " SET locked_until = NULL "
             + " WHERE id = ? AND locked_until = ?";
         PreparedStatement stmt = conn.prepareStatement(sqlString);
         int rc=0;
         try {
             stmt.setInt(1, objectId);
             stmt.setLong(2, key);
             rc = stmt.executeUpdate();
         } finally {
             stmt.close();
         }
         // No row changed, so reload the row to choose between not found, already unlocked and
         // held under another key.
         if (rc < 1) {
              DcmObject object = dao.findByPrimaryKey(conn, objectId);
              if (object == null)
                  throw new ObjectNotFoundException(objectId);
              if (object.getLockedUntil() == null)  //  already unlocked.
                  return;
              // locked_until is set but differs from the key given.
              throw new ObjectStateException(ErrorCode.ejbObjectIsNotLocked, object.getObjectId().toString());
         }
       }

 /**
  * Returns true if an object is locked.
  * @param objectId
  * @throws ObjectNotFoundException
  */
 public boolean isLocked(int objectId) throws ObjectNotFoundException {
     Connection conn = makeConnection();
     try {
         // Same database clock that lock writes against.
         Date now = DatabaseHelper.getSysdate(conn);
         DcmObject object = dao.findByPrimaryKey(conn, objectId);
         if (object == null) {
             throw new ObjectNotFoundException(objectId);
         }
         // Example: locked_until=1500 with now=1200 is locked. At now=1600 it is not, matching the
         // expired case in lock's WHERE clause.
         return (object.getLockedUntil() != null) && (object.getLockedUntil() > now.getTime());
     } catch (SQLException e) {
         throw new EJBException(e);
     } finally {
         closeConnection(conn);
     }
 }

    /**
     * @throws CreateException
     */
    public void ejbCreate()   throws CreateException {
        super.ejbCreate();
    }

    public void ejbRemove() throws EJBException {
        super.ejbRemove();
    }
}
