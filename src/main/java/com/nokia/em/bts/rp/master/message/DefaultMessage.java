package com.nokia.em.bts.rp.master.message;

public class DefaultMessage extends BTSMessage {

	public static boolean verbose;
	
	public DefaultMessage(int MessageId) {
		super(MessageId);
	}
	
	@Override
	protected String getKind() {
		return "";
	}
}
