package com.nokia.em.bts.rp.master.connection;

import com.nokia.em.bts.rp.master.tool.WorkerThread;

/**
 * Second step of a connect: the handshake, then the news of the connect.
 * A snapshot has no BTS to authenticate against.
 */
class ConnectTaskAuth extends WorkerThread {

    private final ConnectTask task;
    private final ConnectionRequest request;

    ConnectTaskAuth(ConnectTask task, ConnectionRequest request) {
        this.task = task;
        this.request = request;
    }

    protected Object construct() {
        task.connection.handleHandShake(request);
        task.connection.notifyListenersConnected();
        return null;
    }
}
