/*
 * Applies reported failures and repairs of data center objects to their operating mode and informs
 * the recommendation component. Each event method loads the object on the given connection, throws
 * ObjectNotFoundException if it is absent, and acts only when the object's failed flag differs
 * from the report, so a repeated report of the same state does nothing. A changed state is passed
 * to the effective-mode proxy; servers also notify the recommendations proxy, and admin servers
 * and load balancers put every cluster they serve into or out of maintenance mode.
 * managedSystemEvent resolves an IP address and dispatches to the matching event method.
 */
package com.quasavio.ejb.faultmanagement;

import com.quasavio.ejb.operatingmode.EffectiveModeProxy;
import com.quasavio.ejb.operatingmode.IEffectiveModeProxy;
import com.quasavio.ejb.recommendations.IRecommendationsProxy;
import com.quasavio.ejb.recommendations.RecommendationsProxy;
import com.quasavio.ejb.resource.ObjectStateException;
import com.quasavio.kanaha.datacentermodel.Cluster;
import com.quasavio.kanaha.datacentermodel.ClusterAdminServer;
import com.quasavio.kanaha.datacentermodel.DcmObjectType;
import com.quasavio.kanaha.datacentermodel.LoadBalancer;
import com.quasavio.kanaha.datacentermodel.ManagedSystem;
import com.quasavio.kanaha.datacentermodel.NetworkInterface;
import com.quasavio.kanaha.datacentermodel.Server;
import com.quasavio.kanaha.datacentermodel.Switch;
import com.quasavio.kanaha.datacentermodel.dao.ClusterAdminServerDAO;
import com.quasavio.kanaha.datacentermodel.dao.ClusterDAO;
import com.quasavio.kanaha.datacentermodel.dao.DAOFactory;
import com.quasavio.kanaha.datacentermodel.dao.LoadBalancerDAO;
import com.quasavio.kanaha.datacentermodel.dao.ManagedSystemDAO;
import com.quasavio.kanaha.datacentermodel.dao.NetworkInterfaceDAO;
import com.quasavio.kanaha.datacentermodel.dao.ServerDAO;
import com.quasavio.kanaha.datacentermodel.dao.SwitchDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.exception.ObjectNotFoundException;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Iterator;

class FaultManagementImpl
{
	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Corp.\n5724-F75\n(C) Copyright Example Corp.  2003\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	final ServerDAO sDao;
	final ClusterAdminServerDAO caDao;
	final ClusterDAO cDao;
	final LoadBalancerDAO lDao;
	final SwitchDAO xDao;
	final NetworkInterfaceDAO iDao;
	final ManagedSystemDAO mDao;
	/**
	 * The DAO-factory constructor creates new proxies; the other constructor takes them as given.
	 */
	final IEffectiveModeProxy operationsMode;
	final IRecommendationsProxy recommendations;

	/**
	 * Delegates to the full constructor with the factory's DAOs and fresh proxy instances.
	 */
	FaultManagementImpl(DAOFactory daos) {
		this(daos.getServerDao(), daos.getClusterAdminServerDao(), daos.getClusterDao(), daos.getLoadBalancerDao(),
			daos.getSwitchDao(), daos.getNetworkInterfaceDao(), daos.getManagedSystemDao(),
			new EffectiveModeProxy(), new RecommendationsProxy());
	}

	FaultManagementImpl(ServerDAO sDao, ClusterAdminServerDAO caDao, ClusterDAO cDao, LoadBalancerDAO lDao,
		SwitchDAO xDao, NetworkInterfaceDAO iDao, ManagedSystemDAO mDao,
		IEffectiveModeProxy operationsMode, IRecommendationsProxy recommendations)
	{
		this.sDao = sDao;
		this.caDao = caDao;
		this.cDao = cDao;
		this.lDao = lDao;
		this.xDao = xDao;
		this.iDao = iDao;
		this.mDao = mDao;
		this.operationsMode = operationsMode;
		this.recommendations = recommendations;
	}

	void serverEvent(Connection conn, int serverId, boolean isFailure)
			throws ObjectNotFoundException, ObjectStateException, SQLException
	{
		boolean isRepair = !isFailure;
		Server server = sDao.findByPrimaryKey(conn, serverId);

		if (server == null)
			throw new ObjectNotFoundException(DcmObjectType.SERVER, serverId);

		// Only a change of state acts: e.g. a server already marked failed and reported failed
		// again leaves the mode and recommendations untouched.
		if (server.isFailed() != isFailure)
		{
			operationsMode.setFailureMode(server.getId(), isFailure);

			// A failure removes the server from its current cluster only if it is assigned; an
			// unassigned server only gets its failure mode set.
			if (isFailure && server.isAssigned())
			{
				// Notify Recommendation EJB that some server has become unavailable
				recommendations.removeFailedServer(server.getClusterId(), server.getId(),
					"A failure was reported by fault management integration subsystem");
			}

			// A repair offers the server back to its dedicated cluster, not its current one; a
			// repaired server that is not dedicated triggers no recommendation.
			if (isRepair && server.isDedicated())
			{
				// Notify Recommendation EJB that some server has become available
				recommendations.addRepairedServer(server.getDedicatedClusterId(),
					server.getId(),
					"A repair was reported by fault management integration subsystem");
			}
		}
	}

	void adminServerEvent(Connection conn, int adminId, boolean failure)
			throws SQLException, ObjectNotFoundException, ObjectStateException
	{
		ClusterAdminServer admin = caDao.findByPrimaryKey(conn, adminId);

		if (admin == null)
			throw new ObjectNotFoundException(DcmObjectType.CLUSTER_ADMIN_SERVER, adminId);

		// Failure and maintenance modes change only on an actual state change, so duplicate
		// reports are ignored.
		if (admin.isFailed() != failure)
		{
			operationsMode.setFailureMode(admin.getId(), failure);

			// Every cluster served by this admin server enters maintenance mode on failure and
			// leaves it on repair, using the same boolean.
			for (Iterator clusters = cDao.findByClusterAdminServerId(conn, adminId).iterator();
				clusters.hasNext();)
			{
				Cluster cluster = (Cluster) clusters.next();
				operationsMode.setMaintenanceMode(cluster.getId(), failure);
			}
		}
	}

	void loadBalancerEvent(Connection conn, int lbalancerId, boolean failure)
			throws SQLException, ObjectNotFoundException, ObjectStateException
	{
		LoadBalancer lbalancer = lDao.findByPrimaryKey(conn, lbalancerId);

		if (lbalancer == null)
			throw new ObjectNotFoundException(DcmObjectType.LOAD_BALANCER, lbalancerId);

		if (lbalancer.isFailed() != failure)
		{
			operationsMode.setFailureMode(lbalancer.getId(), failure);

			// Clusters behind this load balancer follow its state into or out of maintenance mode,
			// as for admin servers.
			for (Iterator clusters = cDao.findByLoadBalancerId(conn, lbalancerId).iterator();
				clusters.hasNext();)
			{
				Cluster cluster = (Cluster) clusters.next();
				operationsMode.setMaintenanceMode(cluster.getId(), failure);
			}
		}
	}

	void switchEvent(Connection conn, int switchId, boolean failure)
			throws SQLException, ObjectNotFoundException, ObjectStateException
	{
		Switch swtch = xDao.findByPrimaryKey(conn, switchId);

		if (swtch == null)
			throw new ObjectNotFoundException(DcmObjectType.SWITCH, switchId);

		// A switch report changes only the switch's own failure mode; no cluster or recommendation
		// is touched.
		if (swtch.isFailed() != failure)
		{
			operationsMode.setFailureMode(swtch.getId(), failure);
		}
	}

	void networkInterfaceEvent(Connection conn, int ifaceId, boolean failure)
			throws SQLException, ObjectNotFoundException, ObjectStateException
	{
		NetworkInterface iface = iDao.findByPrimaryKey(conn, ifaceId);

		if (iface == null)
			throw new ObjectNotFoundException(DcmObjectType.NETWORK_INTERFACE, ifaceId);

		// Network interfaces are reached only by id; managedSystemEvent has no branch for them.
		if (iface.isFailed() != failure)
		{
			operationsMode.setFailureMode(iface.getId(), failure);
		}
	}

	void managedSystemEvent(Connection conn, String ipaddress, boolean failure)
			throws ObjectNotFoundException, ObjectStateException, SQLException
	{
		// The IP address selects the managed system, whose id and object type id then route the
		// report.
		ManagedSystem system = mDao.findByIpaddress(conn, ipaddress);

		if (system == null)
			throw new ObjectNotFoundException(ErrorCode.faultManagementException, ipaddress);

		// The managed system's id is passed as the id of the server, admin server, load balancer
		// or switch, and each handler reloads the object from its own DAO; any other type,
		// including a network interface, is reported as not found with the IP address.
		if (DcmObjectType.SERVER.getId() == system.getObjectTypeId())
		{
			serverEvent(conn, system.getId(), failure);
		}
		else if (DcmObjectType.CLUSTER_ADMIN_SERVER.getId() == system.getObjectTypeId())
		{
			adminServerEvent(conn, system.getId(), failure);
		}
		else if (DcmObjectType.LOAD_BALANCER.getId() == system.getObjectTypeId())
		{
			loadBalancerEvent(conn, system.getId(), failure);
		}
		else if (DcmObjectType.SWITCH.getId() == system.getObjectTypeId())
		{
			switchEvent(conn, system.getId(), failure);
		}
		else // Unknown object type
			throw new ObjectNotFoundException(ErrorCode.faultManagementException, ipaddress);
	}
}
