/*
 * Works out the effective operating mode of data-center objects and pushes mode changes down the
 * object hierarchy as listener notices. An effective mode is resolved in a fixed order: the
 * object's own maintenance flag, then its failure flag, then a type-specific rule. Under that
 * rule, servers inherit maintenance from their cluster, clusters inherit from their application,
 * and applications fall back to the Kanaha object's stored mode. Each setter reads the effective
 * mode before and after its write and passes both to sendJmsNotice. sendJmsNotice notifies the
 * listener and walks down from Kanaha to applications to clusters to servers, filtered by a
 * PropogationDispatcher. All reads and writes use the caller's Connection, and SQLExceptions
 * surface as EJBException.
 */
package com.quasavio.ejb.operatingmode;

import com.quasavio.ejb.resource.ObjectStateException;
import com.quasavio.kanaha.datacentermodel.Application;
import com.quasavio.kanaha.datacentermodel.Cluster;
import com.quasavio.kanaha.datacentermodel.DcmObjectId;
import com.quasavio.kanaha.datacentermodel.DcmObjectType;
import com.quasavio.kanaha.datacentermodel.Failable;
import com.quasavio.kanaha.datacentermodel.KanahaComponent;
import com.quasavio.kanaha.datacentermodel.Maintainable;
import com.quasavio.kanaha.datacentermodel.OperatingModeType;
import com.quasavio.kanaha.datacentermodel.Server;
import com.quasavio.kanaha.datacentermodel.dao.ApplicationDAO;
import com.quasavio.kanaha.datacentermodel.dao.ClusterDAO;
import com.quasavio.kanaha.datacentermodel.dao.DAOFactory;
import com.quasavio.kanaha.datacentermodel.dao.DcmObjectIdDAO;
import com.quasavio.kanaha.datacentermodel.dao.FailableDAO;
import com.quasavio.kanaha.datacentermodel.dao.MaintainableDAO;
import com.quasavio.kanaha.datacentermodel.dao.PropertiesDAO;
import com.quasavio.kanaha.datacentermodel.dao.ServerDAO;
import com.quasavio.kanaha.jms.invocation.EncoderBase;
import com.quasavio.kanaha.jms.invocation.InvocationFactory;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.exception.ObjectNotFoundException;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Iterator;

import javax.ejb.EJBException;

import org.apache.log4j.Logger;

/**
 * Computes effective operating modes and propagates mode changes
 * to dependent objects.
 */
class EffectiveModeImpl {

    private static Logger log =
        Logger.getLogger(EffectiveModeImpl.class.getName());

    /**
     * Name of the property that holds an explicitly set operating mode, stored under the
     * RESOURCE_BROKER component and keyed by object id.
     */
    static final String PROPERTY_NAME = "OperationsMode-current";

    MaintainableDAO         mDao;
    FailableDAO             fDao;
    PropertiesDAO             pDao;
    DcmObjectIdDAO            dDao;
    ServerDAO                 sDao;
    ClusterDAO                cDao;
    ApplicationDAO            aDao;
    /**
     * Receives every effective-mode change, both for the changed object and for each descendant
     * the propagation reaches.
     */
    EffectiveModeChangeListener listener;

    EffectiveModeImpl(DAOFactory daos) {
        // Pulls every DAO from the factory and builds the listener as a proxy from
        // InvocationFactory, so notices go through that proxy rather than a direct call.
        this(daos.getMaintainableDao(), daos.getFailableDao(), daos.getPropertiesDao(),
             daos.getDcmObjectIdDao(), daos.getServerDao(), daos.getClusterDao(), daos.getApplicationDao(),
            (EffectiveModeChangeListener) InvocationFactory.getInstance().createProxy(EffectiveModeChangeListener.class));
    }

    /**
     * Takes every collaborator directly, so none needs a DAOFactory; no argument is null-checked.
     */
    EffectiveModeImpl(MaintainableDAO mDao,
                      FailableDAO fDao,
                      PropertiesDAO pDao,
                      DcmObjectIdDAO dDao,
                      ServerDAO sDao,
                      ClusterDAO cDao,
                      ApplicationDAO aDao,
                      EffectiveModeChangeListener listener) {
        this.mDao = mDao;
        this.fDao = fDao;
        this.pDao = pDao;
        this.dDao = dDao;
        this.sDao  = sDao;
        this.cDao  = cDao;
        this.aDao  = aDao;
        this.listener = listener;
    }

    /**
     * Maintenance outranks failure, which outranks the computed mode, so an object that is both in
     * maintenance and failed reports MAINTENANCE. An object with no Maintainable or Failable row
     * skips that check.
     */
    OperatingModeType getEffectiveMode(Connection conn, int id) throws ObjectNotFoundException {
        try {
            Maintainable m = mDao.findByPrimaryKey(conn, id);
            if (m != null && m.isInMaintenance())
                return OperatingModeType.MAINTENANCE;
            
            Failable    f = fDao.findByPrimaryKey(conn, id);
            if (f != null && f.isFailed())
                return OperatingModeType.FAILURE;

            return calcOperatingMode(conn, id);
        } catch (SQLException e) {
            throw new EJBException(e);
        }
    }
    
    /**
     * Returns only the explicitly stored mode, without the maintenance, failure or inheritance
     * rules of getEffectiveMode; an existing object with nothing stored yields DEFAULT.
     */
    OperatingModeType getOperatingMode(Connection conn, int id) throws ObjectNotFoundException {
        try {
            DcmObjectId oid = dDao.findByPrimaryKey(conn, id);
            if (oid == null) throw new ObjectNotFoundException(id);

            OperatingModeType opmode = getOpmode(conn, oid.getType().getId(), id);
            return opmode != null ? opmode : OperatingModeType.DEFAULT;
        } catch (SQLException e) {
            throw new EJBException(e);
        }
    }

    void setFailureMode(Connection conn, int id, boolean failure)
	throws ObjectNotFoundException, ObjectStateException {
        try {
            DcmObjectId o = dDao.findByPrimaryKey(conn, true, id);
            Failable    f = fDao.findByPrimaryKey(conn, id);
            // With no Failable row, a missing object is reported as not found, while an existing
            // object of a type without the failure attribute is rejected as an invalid attribute.
            if (f == null) {
                if (o == null) 
                    throw new ObjectNotFoundException(id);

                String[] params = { "failure", o.getType().getName(), Integer.toString(id) };
                throw new ObjectStateException(ErrorCode.ejbInvalidAttribute, params);
            }
            // Nothing is written or sent when the flag already matches. oldMode must be read
            // before the update; if it were read afterwards it would equal the new mode and
            // sendJmsNotice would drop the change.
            if (f.isFailed() != failure) {
                OperatingModeType oldMode = getEffectiveMode(conn, id);
                f.setFailed(failure);
                fDao.update(conn, f);
                sendJmsNotice(conn, o.getType().getId(), id, oldMode, getEffectiveMode(conn, id));
            }
        } catch (SQLException e) {
            throw new EJBException(e);
        }
    }

    void setMaintenanceMode(Connection conn, int id, boolean maintenance)
	throws ObjectNotFoundException, ObjectStateException {
        try {
            Maintainable m = mDao.findByPrimaryKey(conn, id);
            // A Maintainable row is required; without one, the object is either missing or of a
            // type that has no maintenance attribute.
            if (m == null) {
                DcmObjectId o = dDao.findByPrimaryKey(conn, id);
                if (o == null)
                    throw new ObjectNotFoundException(id);

                String[] params = { "maintenance", o.getType().getName(), Integer.toString(id) };
                throw new ObjectStateException(ErrorCode.ejbInvalidAttribute, params);
            }
            // The result of this lookup is discarded, and the Maintainable is read again
            // afterwards instead of reusing the one fetched above.
            dDao.findByPrimaryKey(conn, true, id);
            m = mDao.findByPrimaryKey(conn, id);
            // Uses the same before/after order as setFailureMode. For example, an application
            // going into maintenance from AUTOMATIC gives oldMode AUTOMATIC and newMode
            // MAINTENANCE. The notice then reaches its clusters and servers that are not already
            // in maintenance.
            if (m.isInMaintenance() != maintenance) {
                OperatingModeType oldMode = getEffectiveMode(conn, id);
            	m.setInMaintenance(maintenance);
            	mDao.update(conn, m);
                OperatingModeType newMode = getEffectiveMode(conn, id);
                log.debug(new StringBuffer()
                    .append("setMaintenanceMode(maintainableId=").append(id)
                    .append(",maintenance=").append(maintenance)
                    .append("): oldMode=").append(oldMode.getName())
                    .append(",newMode=").append(newMode.getName())
                    .toString());
                // The type id comes from the Maintainable, since no DcmObjectId was kept from the
                // lookups above.
                sendJmsNotice(conn, m.getObjectTypeId(), id, oldMode, newMode);
            }
        } catch (SQLException e) {
            throw new EJBException(e);
        }
    }

    void setOperatingMode(Connection conn, int id, String opmode)
            throws ObjectNotFoundException, ObjectStateException, InvalidOperatingModeException {
        try {
            DcmObjectId o = dDao.findByPrimaryKey(conn, id);
            if (o == null)
                throw new ObjectNotFoundException(id);

            // Only servers, clusters, applications and the Kanaha object accept an explicit mode;
            // any other type is rejected as an invalid attribute.
            if (!DcmObjectType.SERVER.equals(o.getType())
                && !DcmObjectType.CLUSTER.equals(o.getType())
                && !DcmObjectType.APPLICATION.equals(o.getType())
                && !DcmObjectType.KANAHA.equals(o.getType())) {
                String[] params = { "operating-mode", o.getType().getName(), Integer.toString(id) };
                throw new ObjectStateException(ErrorCode.ejbInvalidAttribute, params);
            }

            // MAINTENANCE and FAILURE cannot be set here; they come only from the maintenance and
            // failure flags. Any other string, including null, raises
            // InvalidOperatingModeException.
            if (!OperatingModeType.DEFAULT.getName().equals(opmode)
                && !OperatingModeType.MANUAL.getName().equals(opmode)
                && !OperatingModeType.SEMI_AUTOMATIC.getName().equals(opmode)
                && !OperatingModeType.AUTOMATIC.getName().equals(opmode)) {
                throw new InvalidOperatingModeException(opmode);
            }

            // The write is skipped when the stored name already equals opmode; writing DEFAULT
            // when nothing is stored still counts as a change. A notice follows only if the
            // effective mode moves. For a server, whose computed mode ignores the stored property,
            // old and new match and no notice is sent.
            OperatingModeType currentMode = getOpmode(conn, o.getType().getId(), id);
            if (currentMode == null || !opmode.equals(currentMode.getName())) {
                OperatingModeType oldMode = getEffectiveMode(conn, id);
                setOpmode(conn, o.getType().getId(), id, opmode);
                sendJmsNotice(conn, o.getType().getId(), id, oldMode, getEffectiveMode(conn, id));
            }
        } catch (SQLException e) {
            throw new EJBException(e);
        }
    }

    /**
     * Decides, per descendant, whether a parent's mode change reaches it; one implementation is
     * chosen per change and reused for the whole recursive walk.
     */
    private interface PropogationDispatcher {
        public boolean isPropogationRequired(Connection conn, int typeId, int id) throws SQLException;
    }
    
    private void sendJmsNotice(Connection conn, int typeId, int id, OperatingModeType oldMode, OperatingModeType newMode) throws SQLException, ObjectNotFoundException {
        // Equal modes send nothing. When maintenance is entered or left, a descendant is skipped
        // if it has no Maintainable row or is itself in maintenance, since its own flag already
        // fixes its mode. Otherwise a descendant is skipped when it stores an explicit non-DEFAULT
        // mode, which takes precedence in the cluster and application rules.
        if (!oldMode.equals(newMode)) {
            PropogationDispatcher dispatcher;
            if (OperatingModeType.MAINTENANCE.equals(oldMode) ||
                OperatingModeType.MAINTENANCE.equals(newMode)) {
                dispatcher = new PropogationDispatcher() {
                    public boolean isPropogationRequired(Connection conn, int typeId, int id) throws SQLException {
                        Maintainable m = mDao.findByPrimaryKey(conn, id);
                        return m != null && !m.isInMaintenance();
                    }
                };
            } else {
                dispatcher = new PropogationDispatcher() {
                    public boolean isPropogationRequired(Connection conn, int typeId, int id) throws SQLException {
                        OperatingModeType opmode = getOpmode(conn, typeId, id);
                        return opmode == null || OperatingModeType.DEFAULT.equals(opmode);
                    }
                };                
            }
            sendJmsNotice(conn, typeId, id, oldMode, newMode, dispatcher);
        }
    }

    private void sendJmsNotice(Connection conn, int typeId, int id, OperatingModeType oldMode, OperatingModeType newMode, PropogationDispatcher dispatcher) throws SQLException, ObjectNotFoundException {
        // The listener is told first; then the walk descends by type, from Kanaha to every
        // application, from an application to its clusters, and from a cluster to its servers.
        // Servers and other types end the walk. Descendants receive the parent's oldMode and
        // newMode unchanged, not their own recomputed modes.
        listener.effectiveModeChanged(typeId, id, oldMode.getName(), newMode.getName());
        
        if(typeId == DcmObjectType.KANAHA.getId()) {
            sendKanahaJmsNotice(conn, oldMode, newMode, dispatcher);
        } else if(typeId == DcmObjectType.APPLICATION.getId()) {
            sendApplicationJmsNotice(conn, id, oldMode, newMode, dispatcher);
        } else if(typeId == DcmObjectType.CLUSTER.getId()) {
            sendClusterJmsNotice(conn, id, oldMode, newMode, dispatcher);
        }
    }
    
    private void sendKanahaJmsNotice(Connection conn, OperatingModeType oldMode, OperatingModeType newMode, PropogationDispatcher dispatcher) throws SQLException, ObjectNotFoundException {
        // propagate to all applications
        Collection apps = aDao.findAll(conn);
        Iterator appsIter = apps.iterator();
        while(appsIter.hasNext()) {
            Application app = (Application)appsIter.next();
            if (dispatcher.isPropogationRequired(conn, DcmObjectType.APPLICATION.getId(), app.getId())) {
                sendJmsNotice(conn, app.getObjectTypeId(), app.getId(), oldMode, newMode, dispatcher);
            }
        }
    }
    
    private void sendApplicationJmsNotice(Connection conn, int id, OperatingModeType oldMode, OperatingModeType newMode, PropogationDispatcher dispatcher) throws SQLException, ObjectNotFoundException {
        // propagate to all clusters on an application
        Collection clusters = cDao.findByApplicationId(conn, id);
        Iterator clusterIter = clusters.iterator();
        while(clusterIter.hasNext()) {
            Cluster cluster = (Cluster)clusterIter.next();
            if (dispatcher.isPropogationRequired(conn, DcmObjectType.CLUSTER.getId(), cluster.getId())) {
                sendJmsNotice(conn, cluster.getObjectTypeId(), cluster.getId(), oldMode, newMode, dispatcher);
            }
        }
    }
    
    private void sendClusterJmsNotice(Connection conn, int id, OperatingModeType oldMode, OperatingModeType newMode, PropogationDispatcher dispatcher) throws SQLException, ObjectNotFoundException {
        // propagate to all servers on a cluster
        Collection servers = sDao.findByClusterId(conn, new Integer(id));
        Iterator serverIter = servers.iterator();
        while(serverIter.hasNext()) {
            Server server = (Server)serverIter.next();
            if (dispatcher.isPropogationRequired(conn, DcmObjectType.SERVER.getId(), server.getId())) {
                sendJmsNotice(conn, server.getObjectTypeId(), server.getId(), oldMode, newMode, dispatcher);
            }
        }
    }
    
    /**
     * Releases the resources held by the change listener proxy.
     */
    void close() {
        ((EncoderBase)listener).close();
    }

    /**
     * Replaces any stored value by deleting and then creating the property row. typeId is not
     * used, so the property is keyed by id alone within the RESOURCE_BROKER component.
     */
    private void setOpmode(Connection conn, int typeId, int id, String opmode) 
	throws SQLException {
        pDao.delete(conn, KanahaComponent.RESOURCE_BROKER.getId(), id, PROPERTY_NAME);
        pDao.create(conn, KanahaComponent.RESOURCE_BROKER.getId(), id, PROPERTY_NAME, opmode);
    }

    /**
     * Dispatches on the stored object type; the Kanaha object and any other type just read their
     * stored property. A null from any branch becomes DEFAULT.
     */
    private OperatingModeType calcOperatingMode(Connection conn, int id) throws SQLException, ObjectNotFoundException {
        DcmObjectId o = dDao.findByPrimaryKey(conn, id);
        if (o == null) throw new ObjectNotFoundException(id);
        OperatingModeType opmode;
        if(DcmObjectType.SERVER.equals(o.getType())) {
            opmode = calcServerOpmode(conn, id);
        } else if(DcmObjectType.CLUSTER.equals(o.getType())) {
            opmode = calcClusterOpmode(conn, id);
        } else if(DcmObjectType.APPLICATION.equals(o.getType())) {
            opmode = calcApplicationOpmode(conn, id);
        } else {
            opmode = getOpmode(conn, o.getType().getId(), id);
        }
        return opmode!=null ? opmode: OperatingModeType.DEFAULT;
    }

    /**
     * typeId is ignored, and the lookup depends only on id. The stored name is mapped by
     * OperatingModeType.getOperatingModeType, and callers here treat the result as possibly null.
     */
    private OperatingModeType getOpmode(Connection conn, int typeId, int id) throws SQLException {
        String opmodeName = pDao.findProperty(conn, KanahaComponent.RESOURCE_BROKER.getId(), id, PROPERTY_NAME);
        return OperatingModeType.getOperatingModeType(opmodeName);
    }

    /**
     * A server's own stored mode is never read. It is MAINTENANCE if the server is in maintenance
     * or its cluster computes to maintenance, which includes the cluster's application, and
     * otherwise DEFAULT. A server with no cluster id checks only its own flag.
     */
    private OperatingModeType calcServerOpmode(Connection conn, int id) throws SQLException {
        Maintainable m = mDao.findByPrimaryKey(conn, id);
        if (m.isInMaintenance())
            return OperatingModeType.MAINTENANCE;
        Server s = sDao.findByPrimaryKey(conn, id);
        
        if(s.getClusterId() != null) {
            OperatingModeType opmode = calcClusterOpmode(conn, s.getClusterId());
            if(OperatingModeType.MAINTENANCE.equals(opmode)) 
                return OperatingModeType.MAINTENANCE;
        }
        return OperatingModeType.DEFAULT;
    }

    /**
     * Precedence runs from the cluster's own maintenance, to the application's maintenance, to a
     * stored non-DEFAULT cluster mode, and last to the application's computed mode. For example,
     * if the cluster stores MANUAL and the application resolves to AUTOMATIC, the result is
     * MANUAL; if the cluster stores DEFAULT, the result is AUTOMATIC.
     */
    private OperatingModeType calcClusterOpmode(Connection conn, int id) throws SQLException {
        Maintainable m = mDao.findByPrimaryKey(conn, id);
        if (m.isInMaintenance())
            return OperatingModeType.MAINTENANCE;

        Cluster c = cDao.findByPrimaryKey(conn, id);
        OperatingModeType appOpmode = calcApplicationOpmode(conn, c.getApplicationId());
        if(OperatingModeType.MAINTENANCE.equals(appOpmode)) {
            return OperatingModeType.MAINTENANCE;
        }
        
        OperatingModeType opmode = getOpmode(conn, DcmObjectType.CLUSTER.getId(), id);
        if(opmode != null && !opmode.equals(OperatingModeType.DEFAULT)) 
            return opmode;
        
        return appOpmode;
    }
    
    /**
     * An application with no stored mode, or with DEFAULT, takes the Kanaha object's stored mode;
     * for example, DEFAULT here and AUTOMATIC on Kanaha yields AUTOMATIC. The result is not
     * defaulted here, and calcOperatingMode maps a null to DEFAULT.
     */
    private OperatingModeType calcApplicationOpmode(Connection conn, int id) throws SQLException {
        Maintainable m = mDao.findByPrimaryKey(conn, id);
        if (m.isInMaintenance())
            return OperatingModeType.MAINTENANCE;
        
        OperatingModeType opmode = getOpmode(conn, DcmObjectType.APPLICATION.getId(), id);
        if(opmode == null || opmode.equals(OperatingModeType.DEFAULT)) {
            opmode = getOpmode(conn, DcmObjectType.KANAHA.getId(), DcmObjectId.KANAHA.getId());
        }
        
        return opmode;
    }
}
