package com.nokia.em.bts.rp.master.connection;

/**
 * Listener told the outcome of the handshake with the BTS.
 */
public interface HandShakeListener {

    void onHandShakeStatus(int status);

    void onHandShakeIds(int masterId, int btsId);

    void onHandShakeTimes(int masterTime, int btsTime);
}
