package com.nokia.em.bts.rp.master.connection;

/**
 * Listener told when the BTS connects and disconnects.
 */
public interface ConnectionInfoListener {

    void btsConnected();

    void btsDisconnected();
}
