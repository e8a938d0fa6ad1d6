/*
 * WorkerThread that calls reEstablishConnection on a new thread of its own once start is called;
 * finished does nothing and construct's null result is dropped.
 */
package com.nokia.em.bts.rp.master.connection;

import com.nokia.em.bts.rp.master.tool.WorkerThread;

/**
 * Re-establishes the connection.
 */
class ReconnectTask extends WorkerThread {

    private final SnapshotBTSConnectionImpl connection;

    ReconnectTask(SnapshotBTSConnectionImpl connection) {
        this.connection = connection;
    }

    protected Object construct() {
        connection.reEstablishConnection();
        return null;
    }
}
