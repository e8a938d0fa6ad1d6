package com.nokia.em.bts.rp.master.connection;

/**
 * Listener subscribed to the notifications of the BTS.
 */
public interface NotificationListener {
}
