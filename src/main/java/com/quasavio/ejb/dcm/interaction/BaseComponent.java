/*
 * Base class for the session beans that turn data center model operations into deployment engine
 * requests. Callers fill a DERequestParameters map, whose values are all stored as strings, and
 * pass it to createDeploymentRequest; that method sends it through a MessageTranslatorProxy and
 * turns a DeploymentException into a DcmInteractionException. Once a request completes, the
 * validate helpers read its integer variables back from the stored workflow Request. logAndRethrow
 * maps any caught exception to a DcmInteractionException, KanahaSystemException or EJBException,
 * and marks the transaction rollback-only for the first two exception kinds it handles.
 */
package com.quasavio.ejb.dcm.interaction;

import com.quasavio.ejb.licensemanagement.LicenseManagementException;
import com.quasavio.ejb.util.KanahaSessionBean;
import com.quasavio.kanaha.datacentermodel.DcmObjectId;
import com.quasavio.kanaha.datacentermodel.KanahaComponent;
import com.quasavio.kanaha.datacentermodel.UCFactory;
import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.messagetranslator.DcmObjectLock;
import com.quasavio.kanaha.de.messagetranslator.IMessageTranslatorProxy;
import com.quasavio.kanaha.de.messagetranslator.MessageTranslatorProxy;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.exception.KanahaException;
import com.quasavio.kanaha.util.exception.KanahaSystemException;

import java.util.Properties;

import javax.ejb.EJBException;

import org.apache.log4j.Logger;

/**
 * {@link BaseComponent} contains behaviors common to all DCM objects.
 */
class BaseComponent extends KanahaSessionBean {
    
    /**
     * Convenience class containing a set of overloads for {@link Properties#put}
     * and {@link Properties#setProperty} that store values as strings.
     */
    protected static class DERequestParameters extends Properties {
        private final BaseComponent owner;
        
        protected DERequestParameters( BaseComponent owner) {
            this.owner = owner;
        }


        public synchronized Object put(Object key, boolean value) {
            return super.put( key, value + "");
        }


        public synchronized Object put(Object key, double value) {
            return super.put( key, value + "");
        }


        /**
         * The primitive overloads store the decimal text of the value, so put("AppID", 42) stores
         * "42". The compiler picks them over put(Object, Object) for primitive arguments, so the
         * value is never boxed.
         */
        public synchronized Object put(Object key, int value) {
            return super.put( key, value + "");
        }


        /**
         * Null values are not stored.
         */
        public synchronized Object put(Object key, String value) {
            // A null value returns null and leaves the map untouched, so any earlier entry under
            // the key keeps its value. Properties, being a Hashtable, would otherwise throw
            // NullPointerException on a null value.
            if( null == value)
                return null;
            return super.put( key, value);
        }



        /**
         * Null values are not stored.
         */
        public synchronized Object put(Object key, Object value) {
            if( null == value)
                return null;            
            // A non-null object is stored as its string form, so Integer 7 becomes "7". A nullable
            // Integer argument resolves to this overload.
            return super.put( key, value + "");
        }




        /**
         * The setProperty overloads convert values to strings in the same way as the put
         * overloads.
         */
        public synchronized Object setProperty(String key, double value) {
            return super.setProperty( key, value + "");
        }


        public synchronized Object setProperty(String key, boolean value) {
            return super.setProperty( key, value +"");
        }


        public synchronized Object setProperty(String key, int value) {
            return super.setProperty( key, value+"");
        }


        /**
         * Null values are not stored.
         */
        public synchronized Object setProperty(String key, String value) {
            if( null == value)
                return null;
            return super.setProperty( key, value);
        }

        /**
         * Null values are not stored.
         */
        public synchronized Object setProperty(String key, Object value) {
            // Null is skipped here too, so setProperty and put treat missing values alike.
            if( null == value)
                return null;
            return super.setProperty( key, value + "");
        }
    }
        
	protected Integer createDeploymentRequest(int dcmObjectId, String requestTypeId, Properties parameters, DcmObjectLock[] dcmObjectsToLock)
		throws DcmInteractionException {
		
		// A new proxy is created on each call. The Integer returned is the id of the new
		// deployment request.
		IMessageTranslatorProxy mt = new MessageTranslatorProxy();
		try {
			
			/* call message translator */
			return mt.createDeploymentRequest(
					dcmObjectId,
					requestTypeId,
					parameters,
					dcmObjectsToLock);
		} catch (DeploymentException e) {
			// The engine's error code and message are copied over and the original exception is
			// kept as the cause, so callers only ever see DcmInteractionException.
			DcmInteractionException newEx = 
				new DcmInteractionException(e.getErrorCode(), e);
			newEx.setMessage(e.getMessage());
			throw newEx;
		}
	}

	protected Integer createDeploymentRequest(int dcmObjectId, String requestTypeId, Properties parameters)
	     throws DcmInteractionException
	{
	   // Convenience form that passes no lock array.
	   return createDeploymentRequest(dcmObjectId, requestTypeId, parameters, null);
	}
	
	
	protected int getIntProperty( String propertyId, int defaultValue)
	{
		// Reads the named property for the KANAHA component and passes the default, as text, as
		// the fallback value.
		String propertyStr = UCFactory.newCommonUC().getProperty(DcmObjectId.KANAHA,
				KanahaComponent.KANAHA.getId(), propertyId, defaultValue + "");
		int value;

		try {
			value = Integer.parseInt( propertyStr);
		} catch (NumberFormatException e) {
			// A non-numeric stored value also falls back, so "abc" with default 30 yields 30.
			value = defaultValue;
		}
  
		return value;
	}
	
	protected int validateIntParameter( com.quasavio.kanaha.de.workflow.Request request, String parameterName)
	   throws DcmInteractionException
	{
	   try
	   {
	      // Throws NumberFormatException when the stored variable is not a number. It is reported
	      // as deInvalidArgument together with the raw string value.
	      return request.getIntRequestVariableValue( parameterName);
	   }
	   catch( NumberFormatException ex)
	   {
	      throw new DcmInteractionException( ErrorCode.deInvalidArgument,
	                                         new String[]{ parameterName,
	                                                       request.getStringRequestVariableValue(parameterName)});
	   }
	}
	
	protected Integer validateIntegerParameter( com.quasavio.kanaha.de.workflow.Request request, String parameterName)
	   throws DcmInteractionException
	{
	   try
	   {
	      // Same error path as validateIntParameter, but the value is returned as an Integer.
	      return request.getIntegerRequestVariableValue( parameterName);
	   }
	   catch( NumberFormatException ex)
	   {
	      throw new DcmInteractionException( ErrorCode.deInvalidArgument,
	                                         new String[]{ parameterName,
	                                                       request.getStringRequestVariableValue(parameterName)});
	   }
	}
	
	protected com.quasavio.kanaha.de.workflow.Request getDeploymentRequest( int requestId)
	   throws EJBException
	{
        //Get the specified DE request
        return com.quasavio.kanaha.de.workflow.Request.retrieve(requestId);
	}
	
	/**
	 * Every branch throws, so this method never returns normally. Callers still need a return
	 * statement after it to satisfy the compiler.
	 */
	protected void logAndRethrow( Exception ex, Logger log)
	   throws DcmInteractionException
	{
		//check the exception type
		if (ex instanceof DcmInteractionException) {
			//set the session bean as rollback only
			getSessionContext().setRollbackOnly();
			//log the string
			DcmInteractionException kEx = (DcmInteractionException) ex;
			log.error(kEx.getLogString());
			//and throw
			throw (kEx);
		} else if (ex instanceof LicenseManagementException) {

			//set the session bean as rollback only
			getSessionContext().setRollbackOnly();
			//log the string
			DcmInteractionException kEx = new DcmInteractionException((KanahaException) ex);
			// A LicenseManagementException is treated as a KanahaException and wrapped, so it
			// reaches the caller as a DcmInteractionException with rollback marked.
			log.error(kEx.getLogString());
			//and throw
			throw (kEx);
		} else if (ex instanceof KanahaSystemException) {
			// System exceptions are rethrown as they are, without marking rollback here.
			KanahaSystemException kEx = (KanahaSystemException) ex;
			log.error(kEx.getLogString());
			throw (kEx);
		} else if (ex instanceof EJBException) {
			log.error(ex.getMessage(), ex);
			throw ((EJBException) ex);

		} else {
			log.error(ex.getMessage(), ex);
			// Any other exception is wrapped in an EJBException that keeps the original as its
			// cause.
			throw new EJBException(ex.getMessage(), ex);
		}
	}
	
	/**
	 * Builds the exception but does not throw it; the caller must throw it.
	 */
	protected DcmInteractionException newInvalidParameterValue( com.quasavio.kanaha.de.workflow.Request request, String parameterName)
	{
	   return new DcmInteractionException( ErrorCode.deInvalidVariableValue,
                                             new String[]{ parameterName,
                                                          request.getStringRequestVariableValue(parameterName)});
	   
	}
	
}
