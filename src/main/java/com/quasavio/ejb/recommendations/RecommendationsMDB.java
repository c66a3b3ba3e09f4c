package com.quasavio.ejb.recommendations;

import com.quasavio.ejb.operatingmode.EffectiveModeChangeListener;
import com.quasavio.ejb.util.KanahaEJBHelper;
import com.quasavio.kanaha.jms.invocation.InvocationFactory;

import java.sql.Connection;

import javax.ejb.EJBException;
import javax.ejb.MessageDrivenBean;
import javax.ejb.MessageDrivenContext;
import javax.jms.Message;
import javax.jms.MessageListener;

/**
 * 
 * The Recommendations MDB receives effective mode change notifications
 * as JMS messages, decoded into calls to <code>effectiveModeChanged</code>.
 * Open recommendations are then obsoleted in
 * <code>RecommendationsImpl.effectiveModeChanged</code>.
 * <p> 
 */
public class RecommendationsMDB extends KanahaEJBHelper
	implements MessageDrivenBean, MessageListener, EffectiveModeChangeListener {

	public static final String IBM_COPYRIGHT =
		"Licensed Materials - Property of Examplesoft\n"
			+ "5724-F75\n"
			+ "(C) Copyright Examplesoft Inc.  2003\n"
			+ "All Rights Reserved\n"
			+ "US Government Users Restricted Rights -Use, duplication or \n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Examplesoft Inc.";



	RecommendationsImpl impl = null;

	MessageListener decoder = null;

	/**
	 * EffectiveModeChangeListener implementation.
	 */
	public void effectiveModeChanged(
		int typeId,
		int objectId,
		String previousOpmode,
		String opmode) {
		    Connection conn = null;
			try {
				conn = makeConnection();
				// SQL and not-found errors are logged inside impl rather than thrown, so a message
				// about an unknown cluster is consumed without error.
				impl.effectiveModeChanged(conn, typeId, objectId, previousOpmode, opmode);
			} finally {
				// The connection is released on every path, including when impl throws a runtime
				// exception.
				closeConnection(conn);
			}

	}


	/**
	 * Declared by JMS MessageListener interface.  The message is passed to the
	 * decoder, which invokes the matching listener method.
	 * 
	 * @param message the JMS request.
	 */
	public void onMessage(Message message) {
		// The decoder is created in ejbCreate, which the container calls before delivering any
		// message; it dispatches only EffectiveModeChangeListener methods back onto this bean.
		decoder.onMessage(message);
	}

	/*
	 * (non-Javadoc)
	 * @see javax.ejb.MessageDrivenBean#setMessageDrivenContext(javax.ejb.MessageDrivenContext)
	 */
	public void setMessageDrivenContext(MessageDrivenContext ctx)
		throws EJBException {
	}

	/*
	 * (non-Javadoc)
	 * @see javax.ejb.MessageDrivenBean#ejbCreate()
	 */
	public void ejbCreate() {		
		// impl is built with the production constructor, so its listener is a JMS proxy from
		// InvocationFactory.
		impl = new RecommendationsImpl(daos);
		decoder = InvocationFactory
				.getInstance()
				.getDecoder(this, EffectiveModeChangeListener.class);		
	}

	/*
	 * (non-Javadoc)
	 * @see javax.ejb.MessageDrivenBean#ejbRemove()
	 */
	public void ejbRemove() {
		impl = null;
		decoder = null;
	}

}
