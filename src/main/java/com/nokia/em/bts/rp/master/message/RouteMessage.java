/*
 * Route message built from an element; its message id goes to DefaultMessage.
 */
package com.nokia.em.bts.rp.master.message;

import org.w3c.dom.Node;

public class RouteMessage extends DefaultMessage {

    public RouteMessage(int messageId, Node element) {
        super(messageId);
    }
}
