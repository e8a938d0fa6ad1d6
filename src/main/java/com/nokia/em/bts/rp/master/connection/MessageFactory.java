package com.nokia.em.bts.rp.master.connection;

import com.nokia.em.bts.rp.master.message.BTSMessage;

/**
 * Makes a message from a response of the BTS.
 */
public interface MessageFactory {

    BTSMessage parseMessage(HttpResponse response) throws InstantiationException;
}
