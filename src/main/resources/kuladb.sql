-- KulaDB: the data center model (DCM) and the deployment engine's requests.
-- Booleans are CHAR(1) 'Y' / 'N'; times kept as numbers are milliseconds since 1970.
CREATE SEQUENCE kula_seq START WITH 100000;

CREATE TABLE dcm_object (
    id INTEGER PRIMARY KEY,
    type_id INTEGER,
    name VARCHAR(255),
    device_model_id INTEGER,
    locked_until NUMBER(19),
    failed CHAR(1),
    in_maintenance CHAR(1)
);

-- Software and its licences (licence management).
CREATE TABLE software_product (
    id INTEGER PRIMARY KEY,
    product_type_id INTEGER
);

CREATE TABLE software_stack (
    id INTEGER PRIMARY KEY,
    stack_type_id INTEGER,
    image_stack CHAR(1),
    boot_server_id INTEGER
);

CREATE TABLE software_stack_entry (
    id INTEGER PRIMARY KEY,
    stack_id INTEGER,
    position INTEGER,
    product_id INTEGER,
    child_stack_id INTEGER,
    license_broker_id INTEGER,
    software_state_id INTEGER
);

CREATE TABLE dcm_object_software_stack (
    id INTEGER PRIMARY KEY,
    software_stack_id INTEGER,
    dcm_object_id INTEGER
);

CREATE TABLE license_pool (
    license_pool_id INTEGER PRIMARY KEY,
    license_at_install CHAR(1),
    license_at_start CHAR(1),
    unlimited CHAR(1),
    from_date TIMESTAMP,
    to_date TIMESTAMP
);

CREATE TABLE license_broker (
    license_broker_id INTEGER PRIMARY KEY,
    license_pool_id INTEGER,
    jndi_name VARCHAR(255)
);

CREATE TABLE license_key (
    license_key_id INTEGER PRIMARY KEY,
    license_pool_id INTEGER,
    in_use CHAR(1)
);

CREATE TABLE license_allocation (
    license_allocation_id INTEGER PRIMARY KEY,
    license_pool_id INTEGER,
    license_broker_id INTEGER,
    software_product_id INTEGER,
    managed_system_id INTEGER,
    start_date_time TIMESTAMP,
    end_date_time TIMESTAMP
);

CREATE TABLE license_key_allocation (
    license_allocation_id INTEGER,
    license_key_id INTEGER,
    PRIMARY KEY (license_allocation_id, license_key_id)
);

-- Operating modes: a DCM object that can fail or be in maintenance has 'Y' / 'N' in failed and
-- in_maintenance, other objects NULL. The whole system is the object 0; its modes are properties.
INSERT INTO dcm_object (id, type_id, name) VALUES (0, 0, 'Kanaha');

CREATE TABLE properties (
    component_id INTEGER,
    object_id INTEGER,
    property_name VARCHAR(255),
    property_value VARCHAR(4000)
);

CREATE TABLE recommendation (
    id INTEGER PRIMARY KEY,
    cluster_id INTEGER,
    recommendation_type_id INTEGER,
    server_id INTEGER,
    number_of_servers INTEGER,
    status INTEGER,
    operating_mode INTEGER,
    creation_time TIMESTAMP,
    approval_time TIMESTAMP,
    completion_time TIMESTAMP,
    approved_by VARCHAR(255),
    description VARCHAR(4000)
);

-- Deployment engine: requests, their variables, request domains (request types) and workflows.
-- variable_names: the comma-separated names of the variables a request domain or workflow takes.
CREATE TABLE request (
    request_id INTEGER PRIMARY KEY,
    request_domain_id VARCHAR(64),
    workflow_id VARCHAR(64),
    update_user VARCHAR(255),
    original_jms_message_id VARCHAR(255),
    success_b CHAR(1),
    error_code VARCHAR(255),
    error_message VARCHAR(4000),
    error_detail VARCHAR(4000),
    in_progress_b CHAR(1) DEFAULT 'Y'
);

CREATE TABLE request_variable (
    request_id INTEGER,
    name VARCHAR(255),
    variable_value VARCHAR(4000),
    encrypted_b CHAR(1),
    output_b CHAR(1),
    PRIMARY KEY (request_id, name, output_b)
);

CREATE TABLE request_domain (
    id VARCHAR(64) PRIMARY KEY,
    name VARCHAR(255),
    variable_names VARCHAR(1000)
);

CREATE TABLE workflow (
    id VARCHAR(64) PRIMARY KEY,
    name VARCHAR(255),
    request_domain_id VARCHAR(64),
    variable_names VARCHAR(1000)
);

CREATE TABLE dcm_object_workflow (
    dcm_object_id INTEGER,
    workflow_id VARCHAR(64),
    PRIMARY KEY (dcm_object_id, workflow_id)
);

-- The default request domain and one for each request type the components send, with the
-- names of the parameters they send.
INSERT INTO request_domain (id, name, variable_names) VALUES
('0', 'Default', NULL),
('10350004', 'Application.NonDisruptiveUpgrade', 'AppID,PatchID'),
('10350003', 'Application.DisruptiveUpgrade', 'AppID,PatchID'),
('1925000000', 'BootServer.Install', 'BootServerID,DestinationDeviceID,SoftwareStackImageID'),
('1925000001', 'BootServer.Upload', 'BootServerID,SoftwareStackImageID'),
('10001', 'Cluster.AddServer', 'ClusterID,ServerID'),
('10004', 'Cluster.AddRepairedServer', 'ClusterID,ServerID'),
('10002', 'Cluster.RemoveServer', 'ClusterID,ServerID'),
('10003', 'Cluster.RemoveFailedServer', 'ClusterID,ServerID'),
('10350000', 'Cluster.LiveUpgrade', 'ClusterID,PatchID'),
('10350001', 'Cluster.RollingUpgrade', 'ClusterID,PatchID'),
('1194000000', 'Device.Initialize', 'DeviceID'),
('1557000000', 'Device.HardwareReboot', 'DeviceID'),
('26850001', 'Device.Reboot', 'DeviceID'),
('1557000001', 'Device.SoftwareRebootSync', 'DeviceID'),
('11950001', 'Device.SoftwareRebootAsync', 'DeviceID'),
('2092000000', 'Device.PowerOff', 'DeviceID'),
('2092000001', 'Device.PowerOn', 'DeviceID'),
('4450000', 'Device.ExecuteCommand', 'DeviceID,ExecuteCommand,WorkingDirectory,CredentialsKey,TimeoutInSeconds,TreatTimeoutAs'),
('4450003', 'Device.GetAttribute', 'DeviceID,AttributeName,CredentialsKey'),
('4450004', 'Device.SetAttribute', 'DeviceID,AttributeName,AttributeValue,AttributeType,CredentialsKey'),
('4450005', 'Device.Ping', 'DeviceID,IPAddress,Timeout,CredentialsKey'),
('20700000', 'Device.CopyFile', 'SourceDeviceID,SourcePath,SourceFile,DestinationDeviceID,DestinationPath,DestinationFile,HostCredentialsKey,ClientCredentialsKey,TimeoutInSeconds'),
('3bdfce90-b7d1-11d7-a4bc-000255bf2598', 'Device.CreateSap', 'DeviceID,AppProtocolID,IsHost,PortNumber,Name,ProtocolTypeID,UsesAuthentication,Domain,Context,OtherTypeDescription,DefaultCredentialsID'),
('b9883db0-b87f-11d7-a985-000255bf2598', 'Device.RemoveSap', 'DeviceID,ServiceAccessPointID'),
('1323000000', 'FileRepository.GetFile', 'FileRepositoryID,SourcePath,SourceFileName,DestinationIPAddress,DestinationPath,DestinationFileName'),
('1323000001', 'FileRepository.PutFile', 'FileRepositoryID,SourceIPAddress,SourcePath,SourceFileName,DestinationPath,DestinationFileName'),
('1323000002', 'FileRepository.RemoveFile', 'FileRepositoryID,Path,FileName'),
('1166000012', 'Firewall.AddAcl', 'FirewallID,ACLID'),
('1166000013', 'Firewall.RemoveAcl', 'FirewallID,ACLID'),
('1166000014', 'Firewall.EnableAcl', 'FirewallID,ACLID,DestinationNetworkInterfaceID,ACLType'),
('1436000001', 'Firewall.DisableAcl', 'FirewallID,ACLID,DestinationNetworkInterfaceID'),
('1220000000', 'IPSystem.AddIpAddress', 'DeviceID,NICID,DestinationSubnetworkID,IPAddress,NetworkInterfaceName,DefaultGateway,IsManaged'),
('1220000001', 'IPSystem.RemoveIpAddress', 'DeviceID,DestinationSubnetworkID,IPAddress'),
('1797000005', 'IPSystem.ApplyRoutingTable', 'DeviceID,RoutingTableId,NetworkInterfaceId,RemoveExistingRoutes'),
('1166000007', 'LoadBalancer.AddServer', 'LoadBalancerID,ServerID,DestinationVIPID,Port,Protocol,Weight,MaxConnections'),
('17650000', 'LoadBalancer.AddRipToVip', 'LoadBalancerID,NetworkInterfaceID,Port,Protocol,Weight,MaxConnections,DestinationVIPID'),
('1166000008', 'LoadBalancer.RemoveServer', 'LoadBalancerID,ServerID,SourceVIPID'),
('17650001', 'LoadBalancer.RemoveRipFromVip', 'LoadBalancerID,RealIPID'),
('1166000005', 'LoadBalancer.CreateVip', 'LoadBalancerID,ClusterID,VIPName,VirtualIPAddress,INTcpPortFirst,INTcpPortLast,OUTTcpPort,BalancingAlgorithm'),
('1166000006', 'LoadBalancer.RemoveVip', 'LoadBalancerID,VIPID'),
('1551000001', 'PowerUnit.TurnOutletOff', 'PowerUnitID,Outlet'),
('1551000000', 'PowerUnit.TurnOutletOn', 'PowerUnitID,Outlet'),
('9550004', 'PowerUnit.CycleOutlet', 'PowerUnitID,Outlet,DelayBetweenOffOn'),
('1166000009', 'Router.CreateRoute', 'RouterID,NetworkInterfaceID,SubnetworkID,Gateway'),
('1166000010', 'Router.RemoveRoute', 'RouterID,RouteID'),
('10850001', 'ServiceAccessPoint.ExecuteCommand', 'ServiceAccessPointID,ExecuteCommand,WorkingDirectory,CredentialsKey,TimeoutInSeconds,TreatTimeoutAs'),
('11800005', 'ServiceAccessPoint.GetAttribute', 'ServiceAccessPointID,AttributeName,CredentialsKey'),
('11800007', 'ServiceAccessPoint.SetAttribute', 'ServiceAccessPointID,AttributeName,AttributeValue,AttributeType,CredentialsKey'),
('11800010', 'ServiceAccessPoint.Ping', 'ServiceAccessPointID,IPAddress,Timeout,CredentialsKey'),
('23500000', 'ServiceAccessPoint.CopyFile', 'CopyCredentialsKey,CopyHostSAPID,ExecuteCredentialsKey,ExecuteHostSAPID,SourcePath,SourceName,DestinationPath,DestinationName,ClientIsSource,TimeoutInSeconds'),
('6fb25751-b92b-11d7-8cdb-000255bf2598', 'ServiceAccessPoint.CreateRsaCredentials', 'ServiceAccessPointID,UserName,SearchKey,PassPhrase,PublicKey,PrivateKey,AreDefaultCredentials'),
('19053430-b92c-11d7-8cdb-000255bf2598', 'ServiceAccessPoint.ReplaceRsaCredentials', 'ServiceAccessPointID,CredentialsID,UserName,SearchKey,PassPhrase,PublicKey,PrivateKey,AreDefaultCredentials'),
('c33aa8e0-b92c-11d7-8cdb-000255bf2598', 'ServiceAccessPoint.RemoveRsaCredentials', 'ServiceAccessPointID,CredentialsID'),
('d11ce5e1-be1d-11d7-b808-000255bf2598', 'ServiceAccessPoint.CreatePasswordCredentials', 'ServiceAccessPointID,UserName,SearchKey,Password,EnablePassword,KeyFingerPrint,AreDefaultCredentials'),
('f1aef3b0-be1e-11d7-b808-000255bf2598', 'ServiceAccessPoint.ReplacePasswordCredentials', 'ServiceAccessPointID,CredentialsID,UserName,SearchKey,Password,EnablePassword,KeyFingerPrint,AreDefaultCredentials'),
('aa2c30e0-be21-11d7-b808-000255bf2598', 'ServiceAccessPoint.RemovePasswordCredentials', 'ServiceAccessPointID,CredentialsID'),
('dcfcfef0-bea8-11d7-b808-000255bf2598', 'ServiceAccessPoint.CreateSnmpCredentials', 'ServiceAccessPointID,Community,SearchKey,AreDefaultCredentials'),
('75910df0-bea9-11d7-b808-000255bf2598', 'ServiceAccessPoint.ReplaceSnmpCredentials', 'ServiceAccessPointID,CredentialsID,SearchKey,Community,AreDefaultCredentials'),
('39369611-beac-11d7-ae2c-000255bf2598', 'ServiceAccessPoint.RemoveSnmpCredentials', 'ServiceAccessPointID,CredentialsID'),
('1220000006', 'Software.Install', 'SoftwareID,DeviceID'),
('1220000007', 'Software.Uninstall', 'SoftwareID,DeviceID'),
('1220000008', 'Software.Start', 'SoftwareID,DeviceID'),
('1220000009', 'Software.Stop', 'SoftwareID,DeviceID'),
('1220000010', 'Software.CheckStatus', 'SoftwareID,DeviceID'),
('1738000001', 'SoftwareStack.Install', 'SoftwareStackID,DeviceID'),
('1738000002', 'SoftwareStack.Uninstall', 'SoftwareStackID,DeviceID'),
('1219000000', 'SparePool.InitServer', 'SparePoolID,ServerID'),
('1219000001', 'SparePool.CleanupServer', 'SparePoolID,ServerID'),
('1166000002', 'Switch.MovePortToVlan', 'SwitchID,SourceVLANID,DestinationVLANID,PortModule,PortNumber'),
('1166000000', 'Switch.CreateVlan', 'SwitchID,VLANName,VLANNumber,SubnetworkID'),
('1166000001', 'Switch.RemoveVlan', 'SwitchID,VLANID'),
('1166000004', 'Switch.TurnPortOff', 'SwitchID,PortModule,PortNumber'),
('1166000003', 'Switch.TurnPortOn', 'SwitchID,PortModule,PortNumber');

-- Cluster, load balancer, device and IP system components.
CREATE TABLE software_patch (
    id INTEGER PRIMARY KEY
);

CREATE TABLE load_balancer (
    id INTEGER PRIMARY KEY
);

CREATE TABLE virtual_ip (
    id INTEGER PRIMARY KEY,
    name VARCHAR(255),
    load_balancer_id INTEGER,
    cluster_id INTEGER,
    address VARCHAR(64),
    in_tcp_port_first INTEGER,
    in_tcp_port_last INTEGER,
    out_tcp_port INTEGER,
    balancing_algorithm VARCHAR(64)
);

CREATE TABLE real_ip (
    id INTEGER PRIMARY KEY,
    virtual_ip_id INTEGER,
    network_interface_id INTEGER,
    port INTEGER,
    protocol VARCHAR(32),
    weight NUMBER,
    max_connections INTEGER
);

CREATE TABLE nic (
    id INTEGER PRIMARY KEY,
    system_id INTEGER
);

CREATE TABLE default_sap (
    managed_system_id INTEGER,
    operation_type_id INTEGER,
    protocol_end_point_id INTEGER,
    PRIMARY KEY (managed_system_id, operation_type_id)
);

CREATE TABLE software_association (
    product_id INTEGER,
    managed_system_id INTEGER,
    software_state_id INTEGER,
    PRIMARY KEY (product_id, managed_system_id)
);

CREATE TABLE route (
    id INTEGER PRIMARY KEY,
    network_interface_id INTEGER,
    subnetwork_id INTEGER,
    gateway VARCHAR(64)
);

-- Servers, clusters and spare pools; subnetworks and address allocation; credentials.
CREATE TABLE server (
    id INTEGER PRIMARY KEY,
    cluster_id INTEGER,
    pool_id INTEGER,
    dedicated_cluster_id INTEGER
);

CREATE TABLE cluster (
    id INTEGER PRIMARY KEY,
    pool_id INTEGER,
    min_servers INTEGER DEFAULT 0 NOT NULL,
    max_servers INTEGER DEFAULT 0 NOT NULL,
    managed CHAR(1) DEFAULT 'Y',
    application_id INTEGER,
    cluster_admin_server_id INTEGER
);

CREATE TABLE spare_pool (
    id INTEGER PRIMARY KEY
);

CREATE TABLE subnetwork (
    id INTEGER PRIMARY KEY,
    ipaddress VARCHAR(15),
    netmask VARCHAR(15)
);

CREATE TABLE network_interface (
    id INTEGER PRIMARY KEY,
    system_id INTEGER,
    nic_id INTEGER,
    subnetwork_id INTEGER,
    ipaddress VARCHAR(15),
    managed CHAR(1)
);

CREATE TABLE ipaddress_range (
    id INTEGER PRIMARY KEY,
    subnetwork_id INTEGER,
    from_address VARCHAR(15),
    to_address VARCHAR(15)
);

-- group_id: the cluster or spare pool whose servers on subnet_id route through gateway.
CREATE TABLE routing_info (
    id INTEGER PRIMARY KEY,
    group_id INTEGER,
    subnet_id INTEGER,
    gateway VARCHAR(15)
);

-- blocked_until NULL: a static assignment.
CREATE TABLE address_allocation_history (
    subnetwork_id INTEGER,
    nic_id INTEGER,
    ipaddress VARCHAR(15),
    blocked_until TIMESTAMP,
    last_used TIMESTAMP,
    PRIMARY KEY (subnetwork_id, nic_id)
);

CREATE TABLE protocol_end_point (
    id INTEGER PRIMARY KEY,
    managed_system_id INTEGER,
    protocol_type_id INTEGER,
    app_protocol_id INTEGER,
    port INTEGER,
    context VARCHAR(255),
    domain VARCHAR(255),
    authentication CHAR(1),
    host CHAR(1),
    other_type_description VARCHAR(255),
    default_credentials_id INTEGER
);

-- Credentials of every type (credentials_type_id: 1 password, 2 RSA, 3 SNMP).
CREATE TABLE user_credentials (
    id INTEGER PRIMARY KEY,
    credentials_type_id INTEGER,
    protocol_end_point_id INTEGER,
    search_key VARCHAR(255),
    username VARCHAR(255),
    password VARCHAR(255),
    enable_password VARCHAR(255),
    key_finger_print VARCHAR(255),
    pass_phrase VARCHAR(255),
    public_key VARCHAR(4000),
    private_key VARCHAR(4000),
    community VARCHAR(255)
);

-- Switches, their ports and VLANs, firewall ACL assignments, applications.
CREATE TABLE switch (
    id INTEGER PRIMARY KEY,
    switch_fabric_id INTEGER
);

CREATE TABLE switch_port (
    id INTEGER PRIMARY KEY,
    switch_id INTEGER,
    port_module VARCHAR(255),
    port_number INTEGER,
    vlan_id INTEGER,
    enabled CHAR(1)
);

CREATE TABLE vlan (
    id INTEGER PRIMARY KEY,
    name VARCHAR(255),
    vlan_number INTEGER,
    in_maintenance CHAR(1),
    subnetwork_id INTEGER,
    switch_fabric_id INTEGER
);

CREATE TABLE acl_network_interface (
    acl_id INTEGER,
    network_interface_id INTEGER,
    acl_type INTEGER,
    enabled CHAR(1),
    PRIMARY KEY (acl_id, network_interface_id)
);

CREATE TABLE application (
    id INTEGER PRIMARY KEY
);

CREATE TABLE cluster_admin_server (
    id INTEGER PRIMARY KEY
);

-- DE adaptor: the deployment requests of recommendations, and the locks taken for requests
-- (manager_id 0 the lock manager, 1 the spare pool manager).
CREATE TABLE recommendation_request (
    request_id INTEGER PRIMARY KEY,
    recommendation_id INTEGER,
    successful CHAR(1),
    start_time TIMESTAMP,
    end_time TIMESTAMP,
    cluster_id INTEGER,
    pool_id INTEGER,
    server_id INTEGER,
    approved_by VARCHAR(255),
    description VARCHAR(4000)
);

CREATE TABLE recommendation_request_resource (
    request_id INTEGER,
    object_id INTEGER,
    manager_id INTEGER,
    lock_key NUMBER(19),
    PRIMARY KEY (request_id, object_id)
);
