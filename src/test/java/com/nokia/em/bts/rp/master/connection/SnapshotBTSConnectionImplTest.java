/*
 * Tests the snapshot connection through what its callers can observe; each test gets a freshly
 * started connection and disconnects it afterwards. A Recorder implements both listener interfaces
 * and logs every callback as a string, so a test can compare the exact order of connect,
 * disconnect and handshake events. Other tests check the fixed answers a snapshot gives to traffic
 * and id calls, that the background connect task ends on disconnect, and that temporary transfer
 * files are deleted.
 */
package com.nokia.em.bts.rp.master.connection;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.nokia.em.bts.rp.master.MasterContext;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferManager;
import com.nokia.em.bts.rp.master.message.StatusMessage;

public class SnapshotBTSConnectionImplTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private SnapshotBTSConnectionImpl connection;

    /** Records what a listener hears. */
    static class Recorder implements ConnectionInfoListener, HandShakeListener {
        /**
         * Synchronized because callbacks arrive on worker threads while the test thread reads the
         * list.
         */
        final List<String> events = Collections.synchronizedList(new ArrayList<String>());
        /**
         * Released by the first btsConnected only, so awaitConnect returns once the connect has
         * been announced, or fails after 5 seconds.
         */
        final CountDownLatch connected = new CountDownLatch(1);

        public void btsConnected() {
            events.add("connected");
            connected.countDown();
        }

        public void btsDisconnected() {
            events.add("disconnected");
        }

        public void onHandShakeStatus(int status) {
            events.add("status " + status);
        }

        public void onHandShakeIds(int masterId, int btsId) {
            events.add("ids");
        }

        public void onHandShakeTimes(int masterTime, int btsTime) {
            events.add("times");
        }

        void awaitConnect() throws InterruptedException {
            assertTrue("no connect heard", connected.await(5, TimeUnit.SECONDS));
        }
    }

    @Before
    public void startService() {
        connection = new SnapshotBTSConnectionImpl();
        connection.start();
    }

    @After
    public void disconnect() {
        // Disconnecting after every test ends any connect task still running, so a task left from
        // one test cannot make connectTaskRunning true in the next.
        connection.disconnect();
    }

    private static boolean connectTaskRunning() {
        // Scans the stacks of all live threads for a frame whose class is exactly ConnectTask;
        // frames of its inner or anonymous classes have other names and do not count.
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                if (frame.getClassName().equals(ConnectTask.class.getName())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void startLoadsNoStateWithoutStateFile() {
        assertEquals(0, connection.getTimeDiff1900Century());
        // With no saved state, the offset reads as set and the century difference as 0.
        assertTrue(connection.isTimeOffsetSet());
        assertFalse(connection.isBTSConnected());
    }

    @Test
    public void connectTellsListenersAndRunsHandShake() throws Exception {
        Recorder recorder = new Recorder();
        connection.addConnectionInfoListener(recorder);
        connection.addHandShakeListener(recorder);

        connection.connect("localhost", 0);
        recorder.awaitConnect();

        assertTrue(connection.isBTSConnected());
        assertFalse(connection.isTimeOffsetSet());
        // The first disconnected comes before the handshake statuses 2 and 0, and connected comes
        // last; after the connect the offset no longer reads as set.
        assertEquals(Arrays.asList("disconnected", "status 2", "status 0", "connected"), recorder.events);
    }

    @Test
    public void disconnectEndsTheConnectTask() throws Exception {
        Recorder recorder = new Recorder();
        connection.addConnectionInfoListener(recorder);
        connection.connect("localhost", 0);
        recorder.awaitConnect();
        assertTrue(connectTaskRunning());

        connection.disconnect();

        assertFalse(connection.isBTSConnected());
        long deadline = System.currentTimeMillis() + 5000;
        // Polls every 20 ms for up to 5 seconds until the task thread is gone and the third event,
        // the second disconnected, has arrived, since both happen asynchronously.
        while ((connectTaskRunning() || recorder.events.size() < 3) && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        assertFalse("connect task still waiting", connectTaskRunning());
        assertEquals(Arrays.asList("disconnected", "connected", "disconnected"), recorder.events);
    }

    @Test
    public void connectionInfoListenerRules() throws Exception {
        Recorder repeated = new Recorder();
        Recorder removed = new Recorder();
        // null is accepted by both add and remove without error, and a second add of the same
        // listener is ignored, so repeated hears each event only once.
        connection.addConnectionInfoListener(null);
        connection.addConnectionInfoListener(repeated);
        connection.addConnectionInfoListener(repeated);
        connection.addConnectionInfoListener(removed);
        connection.removeConnectionInfoListener(removed);
        connection.removeConnectionInfoListener(null);

        connection.connect("localhost", 0);
        repeated.awaitConnect();
        Recorder late = new Recorder();
        connection.addConnectionInfoListener(late);

        assertEquals(Arrays.asList("disconnected", "connected"), repeated.events);
        // A listener hears the current state when it is added: removed got disconnected before its
        // removal, and late, added after the connect, gets only connected.
        assertEquals(Arrays.asList("disconnected"), removed.events);
        assertEquals(Arrays.asList("connected"), late.events);
    }

    @Test
    public void removedHandShakeListenerHearsNothing() throws Exception {
        Recorder kept = new Recorder();
        Recorder removed = new Recorder();
        connection.addConnectionInfoListener(kept);
        connection.addHandShakeListener(kept);
        connection.addHandShakeListener(removed);
        connection.removeHandShakeListener(removed);

        connection.connect("localhost", 0);
        kept.awaitConnect();

        assertTrue(kept.events.contains("status 2"));
        // A handshake listener removed before the connect receives no handshake status at all.
        assertTrue(removed.events.isEmpty());
    }

    @Test
    public void snapshotTraffic() {
        connection.setBTSId(12);
        connection.setSessionId(34);

        // The snapshot accepts this send, returns null for a receive with or without a timeout,
        // and reports write access and a secure connection.
        assertTrue(connection.sendToBTS(new StatusMessage(1, 2)));
        assertNull(connection.receiveFromBTS(1));
        assertNull(connection.receiveFromBTS(1, 100));
        assertNotNull(connection.getScenario(1));
        assertEquals(12, connection.getBTSId());
        assertEquals(34, connection.getSessionId());
        assertTrue(connection.hasWriteAccess());
        assertTrue(connection.isSecureConnection());
    }

    @Test
    public void deleteTempFilesDeletesTransfersFiles() throws Exception {
        String workingDirectory = System.getProperty("user.dir");
        File temp = folder.newFolder(FileTransferManager.TEMP_FOLDER);
        File first = new File(temp, "first.part");
        File second = new File(temp, "second.part");
        assertTrue(first.createNewFile() && second.createNewFile());
        // MasterContext reads user.dir only when its single instance is created, so the property
        // change takes effect only after reset; the finally block restores both for the tests that
        // follow.
        System.setProperty("user.dir", folder.getRoot().getAbsolutePath());
        MasterContext.reset();
        try {
            // below 1 the default timeout applies
            connection.deleteTempFiles(0);
        } finally {
            System.setProperty("user.dir", workingDirectory);
            MasterContext.reset();
        }
        // FileTransferManager looks in the transfer folder under the context directory, so both
        // files created there must be gone.
        assertArrayEquals(new File[0], temp.listFiles());
    }
}
