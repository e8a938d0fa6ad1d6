/*
 * Message type whose only data is the message id handed to DefaultMessage.
 */
package com.nokia.em.bts.rp.master.message;

public class UnknownMessage extends DefaultMessage {

    public UnknownMessage(int messageId) {
        super(messageId);
    }
}
