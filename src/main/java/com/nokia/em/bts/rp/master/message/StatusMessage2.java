package com.nokia.em.bts.rp.master.message;

import org.w3c.dom.Node;

/**
 * Second form of the response to a status request.
 */
public class StatusMessage2 extends StatusMessage {

    public StatusMessage2(int id, Node element) throws Exception {
        super(id, element);
    }
}
