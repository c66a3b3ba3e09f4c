/*
 * Supplies the JDBC-backed DAO for each data-center model interface, returning it under that
 * interface's type. Each getter builds a new object on every call and keeps no reference to it, so
 * callers never share an instance through this factory and may drop it after use.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

/**
 * The KulaDB (JDBC) implementation of the DAO factory.
 */
public class DAOFactory implements com.quasavio.kanaha.datacentermodel.dao.DAOFactory
{
    public com.quasavio.kanaha.datacentermodel.dao.AclNetworkInterfaceDAO getAclNetworkInterfaceDao()
    {
        return new AclNetworkInterfaceDAO();
    }

    public com.quasavio.kanaha.datacentermodel.dao.AddressAllocationHistoryDAO getAddressAllocationHistoryDao()
    {
        return new AddressAllocationHistoryDAO();
    }

    public com.quasavio.kanaha.datacentermodel.dao.ApplicationDAO getApplicationDao()
    {
        // ApplicationDAO holds only a static query and receives the Connection on each call, so a
        // fresh instance per request costs just an allocation.
        return new ApplicationDAO();
    }

    public com.quasavio.kanaha.datacentermodel.dao.ClusterAdminServerDAO getClusterAdminServerDao()
    {
        // The returned DAO loads a cluster admin server with its failed flag by dcm_object id.
        return new ClusterAdminServerDAO();
    }

    public com.quasavio.kanaha.datacentermodel.dao.ClusterDAO getClusterDao()
    {
        // The returned DAO looks clusters up by id, application, cluster admin server or load
        // balancer.
        return new ClusterDAO();
    }

    public com.quasavio.kanaha.datacentermodel.dao.DcmObjectDAO getDcmObjectDao()
    {
        // The returned DAO reads the shared dcm_object columns, optionally locking the row.
        return new DcmObjectDAO();
    }

    public com.quasavio.kanaha.datacentermodel.dao.DcmObjectIdDAO getDcmObjectIdDao()
    {
        // Yields only the id and type of a dcm_object row, optionally locked.
        return new DcmObjectIdDAO();
    }

    public com.quasavio.kanaha.datacentermodel.dao.DcmObjectSoftwareStackDAO getDcmObjectSoftwareStackDao()
    {
        // Finds and inserts the link between a dcm_object and a software stack, drawing new ids
        // from kula_seq.
        return new DcmObjectSoftwareStackDAO();
    }

    public com.quasavio.kanaha.datacentermodel.dao.DefaultProtocolEndPointDAO getDefaultProtocolEndPointDAO()
    {
        // Reads, inserts and deletes rows of default_sap.
        return new DefaultProtocolEndPointDAO();
    }

    public com.quasavio.kanaha.datacentermodel.dao.FailableDAO getFailableDao()
    {
        // Reads and writes the failed flag of dcm_object.
        return new FailableDAO();
    }

    public com.quasavio.kanaha.datacentermodel.dao.IpaddressRangeDAO getIpaddressRangeDao()
    {
        // Lists the address ranges of a subnetwork.
        return new IpaddressRangeDAO();
    }

    public com.quasavio.kanaha.datacentermodel.dao.LicenseAllocationDAO getLicenseAllocationDao()
    {
        // Finds the open allocation for a managed system and product, inserts allocations with
        // sequence ids and closes them by setting the end time.
        return new LicenseAllocationDAO();
    }

    public com.quasavio.kanaha.datacentermodel.dao.LicenseBrokerDAO getLicenseBrokerDao()
    {
        // Loads one broker by id.
        return new LicenseBrokerDAO();
    }

    public com.quasavio.kanaha.datacentermodel.dao.LicenseKeyAllocationDAO getLicenseKeyAllocationDao()
    {
        // Lists and inserts key-to-allocation links.
        return new LicenseKeyAllocationDAO();
    }

    public com.quasavio.kanaha.datacentermodel.dao.LicenseKeyDAO getLicenseKeyDao()
    {
        // Loads a key with its dcm_object columns, optionally locked, and updates its pool and
        // in-use flag.
        return new LicenseKeyDAO();
    }

    public com.quasavio.kanaha.datacentermodel.dao.LicensePoolDAO getLicensePoolDao()
    {
        // Loads pool flags and validity dates by pool id.
        return new LicensePoolDAO();
    }

    public com.quasavio.kanaha.datacentermodel.dao.LoadBalancerDAO getLoadBalancerDao()
    {
        // Loads a load balancer with its failed flag.
        return new LoadBalancerDAO();
    }

    public com.quasavio.kanaha.datacentermodel.dao.MaintainableDAO getMaintainableDao()
    {
        // Reads and writes the in_maintenance flag of dcm_object.
        return new MaintainableDAO();
    }

    public com.quasavio.kanaha.datacentermodel.dao.ManagedSystemDAO getManagedSystemDao()
    {
        return new ManagedSystemDAO();
    }

    public com.quasavio.kanaha.datacentermodel.dao.NetworkInterfaceDAO getNetworkInterfaceDao()
    {
        return new NetworkInterfaceDAO();
    }

    public com.quasavio.kanaha.datacentermodel.dao.NicDAO getNicDao()
    {
        return new NicDAO();
    }

    public com.quasavio.kanaha.datacentermodel.dao.PasswordCredentialsDAO getPasswordCredentialsDAO()
    {
        return new PasswordCredentialsDAO();
    }

    public com.quasavio.kanaha.datacentermodel.dao.PropertiesDAO getPropertiesDao()
    {
        return new PropertiesDAO();
    }

    public com.quasavio.kanaha.datacentermodel.dao.ProtocolEndPointDAO getProtocolEndPointDAO()
    {
        return new ProtocolEndPointDAO();
    }

    public com.quasavio.kanaha.datacentermodel.dao.RealIpDAO getRealIpDao()
    {
        return new RealIpDAO();
    }

    public com.quasavio.kanaha.datacentermodel.dao.RecommendationDAO getRecommendationDao()
    {
        return new RecommendationDAO();
    }

    public com.quasavio.kanaha.datacentermodel.dao.RecommendationRequestDAO getRecommendationRequestDao()
    {
        return new RecommendationRequestDAO();
    }

    public com.quasavio.kanaha.datacentermodel.dao.RecommendationRequestResourceDAO getRecommendationRequestResourceDao()
    {
        return new RecommendationRequestResourceDAO();
    }

    public com.quasavio.kanaha.datacentermodel.dao.RouteDAO getRouteDao()
    {
        return new RouteDAO();
    }

    public com.quasavio.kanaha.datacentermodel.dao.RoutingInfoDAO getRoutingInfoDao()
    {
        return new RoutingInfoDAO();
    }

    public com.quasavio.kanaha.datacentermodel.dao.RsaCredentialsDAO getRsaCredentialsDAO()
    {
        return new RsaCredentialsDAO();
    }

    public com.quasavio.kanaha.datacentermodel.dao.SNMPCredentialsDAO getSNMPCredentialsDAO()
    {
        return new SNMPCredentialsDAO();
    }

    public com.quasavio.kanaha.datacentermodel.dao.ServerDAO getServerDao()
    {
        return new ServerDAO();
    }

    public com.quasavio.kanaha.datacentermodel.dao.SoftwareAssociationDAO getSoftwareAssociationDao()
    {
        return new SoftwareAssociationDAO();
    }

    public com.quasavio.kanaha.datacentermodel.dao.SoftwarePatchDAO getSoftwarePatchDao()
    {
        return new SoftwarePatchDAO();
    }

    public com.quasavio.kanaha.datacentermodel.dao.SoftwareProductDAO getSoftwareProductDao()
    {
        return new SoftwareProductDAO();
    }

    public com.quasavio.kanaha.datacentermodel.dao.SoftwareStackDAO getSoftwareStackDao()
    {
        return new SoftwareStackDAO();
    }

    public com.quasavio.kanaha.datacentermodel.dao.SoftwareStackEntryDAO getSoftwareStackEntryDao()
    {
        return new SoftwareStackEntryDAO();
    }

    public com.quasavio.kanaha.datacentermodel.dao.SparePoolDAO getSparePoolDao()
    {
        return new SparePoolDAO();
    }

    public com.quasavio.kanaha.datacentermodel.dao.SubnetworkDAO getSubnetworkDao()
    {
        return new SubnetworkDAO();
    }

    public com.quasavio.kanaha.datacentermodel.dao.SwitchDAO getSwitchDao()
    {
        return new SwitchDAO();
    }

    public com.quasavio.kanaha.datacentermodel.dao.SwitchPortDAO getSwitchPortDao()
    {
        return new SwitchPortDAO();
    }

    public com.quasavio.kanaha.datacentermodel.dao.UserCredentialsDAO getUserCredentialsDao()
    {
        return new UserCredentialsDAO();
    }

    public com.quasavio.kanaha.datacentermodel.dao.VirtualIpDAO getVirtualIpDao()
    {
        return new VirtualIpDAO();
    }

    public com.quasavio.kanaha.datacentermodel.dao.VlanDAO getVlanDao()
    {
        return new VlanDAO();
    }
}
