/*
 * Local view of the seven credential post callbacks; each takes a request id and a success flag
 * and declares only DcmInteractionException.
 */
package com.quasavio.ejb.dcm.interaction;

/**
 * Calls ServiceAccessPointComponentBean.
 */
public interface IServiceAccessPointComponentProxy
{
    /**
     * success is a primitive boolean, so no null can be passed for it.
     */
    public void postCreateRSACredentials(int requestId, boolean success) throws DcmInteractionException;

    public void postReplaceRSACredentials(int requestId, boolean success) throws DcmInteractionException;

    public void postRemoveCredentials(int requestId, boolean success) throws DcmInteractionException;

    public void postCreatePasswordCredentials(int requestId, boolean success) throws DcmInteractionException;

    public void postReplacePasswordCredentials(int requestId, boolean success) throws DcmInteractionException;

    public void postCreateSNMPCredentials(int requestId, boolean success) throws DcmInteractionException;

    public void postReplaceSNMPCredentials(int requestId, boolean success) throws DcmInteractionException;
}
