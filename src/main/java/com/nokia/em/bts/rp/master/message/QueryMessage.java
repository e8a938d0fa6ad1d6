/*
 * Query message built from an element; its message id goes to DefaultMessage.
 */
package com.nokia.em.bts.rp.master.message;

import org.w3c.dom.Node;

public class QueryMessage extends DefaultMessage {

    public QueryMessage(int messageId, Node element) {
        super(messageId);
    }
}
