/*
 * Deployable message-driven bean. It adds the MessageDrivenBean and MessageListener interfaces, so
 * the inherited onMessage and lifecycle methods serve as its container callbacks.
 */
package com.quasavio.ejb.dcm.interaction;

import javax.ejb.MessageDrivenBean;
import javax.jms.MessageListener;

public class PostDCMInteractionRequestMDB extends PostDCMInteractionRequestImpl
		implements MessageDrivenBean, MessageListener {

	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Corp\n5724-F75\n(C) Copyright Example Corp.  2003\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.";

}
