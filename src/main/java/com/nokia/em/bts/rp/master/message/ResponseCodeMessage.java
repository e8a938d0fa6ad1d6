/*
 * Response code message whose only state is the id passed to DefaultMessage.
 */
package com.nokia.em.bts.rp.master.message;

public class ResponseCodeMessage extends DefaultMessage {

    public ResponseCodeMessage(int messageId) {
        super(messageId);
    }
}
