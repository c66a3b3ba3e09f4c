/*
 * Message-driven bean that takes its JMS message handling from DEAdaptorBase, which it extends;
 * its own container callbacks hold no state and do no work.
 */
package com.quasavio.ejb.deadaptor;

import javax.ejb.EJBException;
import javax.ejb.MessageDrivenBean;
import javax.ejb.MessageDrivenContext;
import javax.jms.MessageListener;

public class DEAdaptorMDB
extends DEAdaptorBase
implements MessageDrivenBean, MessageListener
{
	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Corp.\n5724-F75\n(C) Copyright Example Corp.  2003\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/**
	 * @see javax.ejb.MessageDrivenBean#setMessageDrivenContext(javax.ejb.MessageDrivenContext)
	 */
	public void setMessageDrivenContext(MessageDrivenContext ctx)
		throws EJBException {
	}

	/**
	 * Creation does no setup of its own.
	 */
	public void ejbCreate() {
	}

}
