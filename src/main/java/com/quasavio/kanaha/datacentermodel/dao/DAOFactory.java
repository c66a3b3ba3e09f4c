/*
 * Gives one getter per DAO interface, so code asks the factory for a DAO instead of naming an
 * implementation class. DAO methods such as ClusterDAO's take the caller's Connection rather than
 * opening their own. Several DAOs obtained here can therefore work on one connection and within
 * one transaction. Whether a getter returns a new or a shared DAO depends on the implementing
 * class.
 */
package com.quasavio.kanaha.datacentermodel.dao;

/**
 * Gives the DAOs (data access objects) of the data center model.
 */
public interface DAOFactory
{
    public AclNetworkInterfaceDAO getAclNetworkInterfaceDao();

    public AddressAllocationHistoryDAO getAddressAllocationHistoryDao();

    public ApplicationDAO getApplicationDao();

    public ClusterAdminServerDAO getClusterAdminServerDao();

    public ClusterDAO getClusterDao();

    public DcmObjectDAO getDcmObjectDao();

    public DcmObjectIdDAO getDcmObjectIdDao();

    public DcmObjectSoftwareStackDAO getDcmObjectSoftwareStackDao();

    /**
     * A few getters, here and for password, protocol end point, RSA and SNMP credentials, end in
     * DAO rather than Dao. Callers must use the names exactly as declared.
     */
    public DefaultProtocolEndPointDAO getDefaultProtocolEndPointDAO();

    public FailableDAO getFailableDao();

    public IpaddressRangeDAO getIpaddressRangeDao();

    public LicenseAllocationDAO getLicenseAllocationDao();

    public LicenseBrokerDAO getLicenseBrokerDao();

    public LicenseKeyAllocationDAO getLicenseKeyAllocationDao();

    public LicenseKeyDAO getLicenseKeyDao();

    public LicensePoolDAO getLicensePoolDao();

    public LoadBalancerDAO getLoadBalancerDao();

    public MaintainableDAO getMaintainableDao();

    public ManagedSystemDAO getManagedSystemDao();

    public NetworkInterfaceDAO getNetworkInterfaceDao();

    public NicDAO getNicDao();

    public PasswordCredentialsDAO getPasswordCredentialsDAO();

    public PropertiesDAO getPropertiesDao();

    public ProtocolEndPointDAO getProtocolEndPointDAO();

    public RealIpDAO getRealIpDao();

    public RecommendationDAO getRecommendationDao();

    public RecommendationRequestDAO getRecommendationRequestDao();

    public RecommendationRequestResourceDAO getRecommendationRequestResourceDao();

    public RouteDAO getRouteDao();

    public RoutingInfoDAO getRoutingInfoDao();

    /**
     * Credentials have separate DAOs for RSA, SNMP and password credentials, besides
     * getUserCredentialsDao.
     */
    public RsaCredentialsDAO getRsaCredentialsDAO();

    public SNMPCredentialsDAO getSNMPCredentialsDAO();

    public ServerDAO getServerDao();

    public SoftwareAssociationDAO getSoftwareAssociationDao();

    public SoftwarePatchDAO getSoftwarePatchDao();

    public SoftwareProductDAO getSoftwareProductDao();

    public SoftwareStackDAO getSoftwareStackDao();

    public SoftwareStackEntryDAO getSoftwareStackEntryDao();

    public SparePoolDAO getSparePoolDao();

    public SubnetworkDAO getSubnetworkDao();

    public SwitchDAO getSwitchDao();

    public SwitchPortDAO getSwitchPortDao();

    public UserCredentialsDAO getUserCredentialsDao();

    public VirtualIpDAO getVirtualIpDao();

    /**
     * Adding a new DAO means adding a getter here, and every class that implements this interface
     * must then provide it.
     */
    public VlanDAO getVlanDao();
}
