/*
 * Defines the fixed set of error codes as shared constants, each pairing a name with one or more
 * MessageFormat patterns. getMessage turns a parameter array into "name: text", choosing the
 * pattern by how many parameters there are. KanahaException and ObjectNotFoundException call it
 * when they are built. The constructor is private, so the constants listed here are the only
 * codes. toString and getName both give the name, so a code that is logged or concatenated reads
 * as its name.
 */
package com.quasavio.kanaha.util.exception;

import java.io.Serializable;
import java.text.MessageFormat;

/**
 * The error codes of Kanaha. Each code has a name, which travels in JMS messages and is
 * stored on requests, and a message pattern whose {n} places take the error's parameters. A code
 * that its callers give different numbers of parameters has one pattern for each number.
 */
public class ErrorCode implements Serializable
{
    public static final ErrorCode cannotCreateDeploymentRequest = new ErrorCode("cannotCreateDeploymentRequest", "Cannot create the deployment request {0}.");
    public static final ErrorCode cannotInitDeploymentRequest = new ErrorCode("cannotInitDeploymentRequest", "Cannot initialize the deployment request {0}.");
    public static final ErrorCode dcmCantCopyStackCredentials = new ErrorCode("dcmCantCopyStackCredentials", "Cannot copy the credentials {0} of the software stack.");
    public static final ErrorCode dcmCantIdentifyCredentialsType = new ErrorCode("dcmCantIdentifyCredentialsType", "Cannot identify the type of the credentials {0}.");
    public static final ErrorCode dcmInvalidAssociation = new ErrorCode("dcmInvalidAssociation", "Invalid association: {0} does not belong to {1}.");
    /**
     * The pattern is chosen by parameter count: none gives the first, one gives the second, and
     * two or more give the third. For example, a type name and the id 42 give "dcmObjectNotFound:
     * The <type> object with id 42 was not found."
     */
    public static final ErrorCode dcmObjectNotFound = new ErrorCode("dcmObjectNotFound", "The object was not found.", "The object was not found: {0}.", "The {0} object with id {1} was not found.");
    public static final ErrorCode deCannotFindPasswordCredentials = new ErrorCode("deCannotFindPasswordCredentials", "Cannot find the password credentials {0}.");
    public static final ErrorCode deCannotFindRSACredentials = new ErrorCode("deCannotFindRSACredentials", "Cannot find the RSA credentials {0}.");
    public static final ErrorCode deCannotFindSNMPCredentials = new ErrorCode("deCannotFindSNMPCredentials", "Cannot find the SNMP credentials {0}.");
    public static final ErrorCode deCannotFindSoftwareAssoc = new ErrorCode("deCannotFindSoftwareAssoc", "Cannot find the software {0} on the device {1}.");
    public static final ErrorCode deCannotFindUserCredentials = new ErrorCode("deCannotFindUserCredentials", "Cannot find the user credentials {0}.");
    public static final ErrorCode deInvalidArgument = new ErrorCode("deInvalidArgument", "Invalid argument {0}.");
    /**
     * The placeholders are used out of order here: params[0] is the variable name and params[1] is
     * its value, so callers pass the name first.
     */
    public static final ErrorCode deInvalidVariableValue = new ErrorCode("deInvalidVariableValue", "Invalid value {1} of the variable {0}.");
    public static final ErrorCode deNoWorkflowForLogicalDeviceOperation = new ErrorCode("deNoWorkflowForLogicalDeviceOperation", "No workflow implements the operation {0} for the object {1}.");
    public static final ErrorCode deRealIPExistsAlready = new ErrorCode("deRealIPExistsAlready", "The virtual IP {0} has a real IP on the network interface {1} already.");
    public static final ErrorCode ejbCannotAddServer = new ErrorCode("ejbCannotAddServer", "Cannot add the server to the cluster {0}.");
    public static final ErrorCode ejbCannotAllocateNewIP = new ErrorCode("ejbCannotAllocateNewIP", "Cannot allocate a new IP address on the subnetwork {0} for the NIC {1}.");
    public static final ErrorCode ejbCannotFindDeviceProtocolPort = new ErrorCode("ejbCannotFindDeviceProtocolPort", "The device {0} has no protocol {1} on port {2}.");
    public static final ErrorCode ejbCannotResolveCredentials = new ErrorCode("ejbCannotResolveCredentials", "Cannot resolve the credentials of {0} with the key {1}.");
    public static final ErrorCode ejbExpiredLicense = new ErrorCode("ejbExpiredLicense", "The license {0} has expired.");
    public static final ErrorCode ejbInvalidAttribute = new ErrorCode("ejbInvalidAttribute", "Invalid attribute {0}.");
    public static final ErrorCode ejbInvalidPoolId = new ErrorCode("ejbInvalidPoolId", "Invalid pool id {0}.");
    public static final ErrorCode ejbNoDefaultCredentials = new ErrorCode("ejbNoDefaultCredentials", "{0} has no default credentials.");
    public static final ErrorCode ejbNoMoreServersAvailable = new ErrorCode("ejbNoMoreServersAvailable", "No more servers are available in the {0} {1}.");
    public static final ErrorCode ejbNoNicsForDevice = new ErrorCode("ejbNoNicsForDevice", "The device {0} has no NICs.");
    public static final ErrorCode ejbNoOperatingSystem = new ErrorCode("ejbNoOperatingSystem", "The device {0} has no operating system.");
    public static final ErrorCode ejbNoSoftwareStack = new ErrorCode("ejbNoSoftwareStack", "{0} has no software stack.");
    public static final ErrorCode ejbObjectIsLocked = new ErrorCode("ejbObjectIsLocked", "The object {0} is locked.");
    public static final ErrorCode ejbObjectIsNotLocked = new ErrorCode("ejbObjectIsNotLocked", "The object {0} is not locked with this key.");
    public static final ErrorCode ejbOutOfSoftwareLicenses = new ErrorCode("ejbOutOfSoftwareLicenses", "Cannot get {0} licenses from the pool {1}.");
    public static final ErrorCode ejbRemoteException = new ErrorCode("ejbRemoteException", "Remote call failed: {0}");
    public static final ErrorCode ejbServerInPool = new ErrorCode("ejbServerInPool", "The server {0} is in the pool {1}.");
    public static final ErrorCode ejbServerIsAssigned = new ErrorCode("ejbServerIsAssigned", "The server {0} is assigned.");
    public static final ErrorCode ejbServerNotInCluster = new ErrorCode("ejbServerNotInCluster", "The server {0} is not in a cluster.");
    public static final ErrorCode ejbServerNotInPool = new ErrorCode("ejbServerNotInPool", "The server {0} is not in a pool.");
    public static final ErrorCode faultManagementException = new ErrorCode("faultManagementException", "Fault management failed: {0}");
    public static final ErrorCode missingRequestParameter = new ErrorCode("missingRequestParameter", "The request parameter {0} is missing.");
    public static final ErrorCode notEnoughData = new ErrorCode("notEnoughData", "Not enough data: {0}");
    public static final ErrorCode unexpectedDeploymentEngineError = new ErrorCode("unexpectedDeploymentEngineError", "Unexpected deployment engine error: {0}");
    public static final ErrorCode unexpectedDeploymentError = new ErrorCode("unexpectedDeploymentError", "Unexpected deployment error: {0}");
    public static final ErrorCode unexpectedKanahaException = new ErrorCode("unexpectedKanahaException", "Unexpected error: {0}");

    private final String name;
    /**
     * Indexed by parameter count and capped at the last entry. Every constant above supplies at
     * least one pattern, and getMessage needs that, since with none the cap would be -1.
     */
    private final String[] patterns;

    /**
     * Private, so no codes exist besides the constants; the varargs list becomes the patterns
     * array as given.
     */
    private ErrorCode(String name, String... patterns)
    {
        this.name = name;
        this.patterns = patterns;
    }

    /**
     * Returns the name of the code.
     */
    public String getName()
    {
        return name;
    }

    /**
     * Builds the message of this code from its parameters. A single parameter that is already a
     * message of this code, as when an error is passed on, is the message.
     */
    public String getMessage(String[] params)
    {
        // A null array counts as no parameters, which selects the first pattern.
        String[] args = params == null ? new String[0] : params;
        // When an error is passed on with the message of an earlier error of the same code as its
        // only parameter, that message is returned as is rather than wrapped again. For example,
        // "notEnoughData: Not enough data: x" keeps a single prefix. A message of another code
        // does not match and is formatted as an ordinary parameter.
        if (args.length == 1 && args[0] != null && args[0].startsWith(name + ": "))
        {
            return args[0];
        }
        // The index is min(count, last index), so a code with one pattern uses it for every count.
        // MessageFormat leaves a placeholder with no matching parameter in the text as {n}, and
        // prints a null parameter as null.
        return name + ": " + MessageFormat.format(patterns[Math.min(args.length, patterns.length - 1)], (Object[]) args);
    }

    /**
     * Gives only the name, not a message, so concatenating a code yields its name.
     */
    public String toString()
    {
        return name;
    }
}
