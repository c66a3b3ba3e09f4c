/*
 * Remote interface of the file repository bean; each method takes a repository id plus paths, file
 * names and IP addresses as strings, and returns an Integer.
 */
package com.quasavio.ejb.dcm.interaction;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/**
 * Remote interface of FileRepositoryComponentBean.
 */
public interface FileRepositoryComponent extends EJBObject
{
    public Integer getFile(int fileRepositoryID, String sourcePath, String sourceFileName, String destinationIPAddress,
        String destinationPath, String destinationFileName)
        throws DcmInteractionException, RemoteException;

    /**
     * Unlike getFile, putFile also takes a source IP address, giving seven parameters.
     */
    public Integer putFile(int fileRepositoryID, String sourceIPAddress, String sourcePath, String sourceFileName,
        String destinationIPAddress, String destinationPath, String destinationFileName)
        throws DcmInteractionException, RemoteException;

    public Integer removeFile(int fileRepositoryID, String path, String fileName) throws DcmInteractionException, RemoteException;
}
