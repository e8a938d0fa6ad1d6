/*
 * Concrete BTSMessage that passes only its message id to the superclass and supplies a fixed kind
 * string.
 */
package com.nokia.em.bts.rp.master.message;

public class DefaultMessage extends BTSMessage {

	public static boolean verbose;
	
	public DefaultMessage(int messageId) {
		super(messageId);
	}
	
	@Override
	protected String getKind() {
		return "";
	}
}
