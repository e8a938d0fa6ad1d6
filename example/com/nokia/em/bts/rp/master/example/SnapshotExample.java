/*
 * Drives a snapshot connection by hand and prints what each step reports. Listeners registered
 * before the connect print every connect, disconnect and handshake callback, and a latch lets main
 * wait for the connect notice, which arrives on another thread. Each file's text is wrapped as a
 * status 200 response, and for each file the class name of the parsed message, null, or the read
 * or parse failure is printed. After disconnect it prints isBTSConnected to show the resulting
 * state, then stops and destroys the service in that order.
 */
package com.nokia.em.bts.rp.master.example;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Paths;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import com.nokia.em.bts.rp.master.connection.ConnectionInfoListener;
import com.nokia.em.bts.rp.master.connection.HandShakeListener;
import com.nokia.em.bts.rp.master.connection.HttpResponse;
import com.nokia.em.bts.rp.master.connection.SnapshotBTSConnectionImpl;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.rp.master.message.XmlMessageParser;

/**
 * Does the part of the platform, which is not available here: starts the
 * snapshot connection service, connects, hands the content of each file named
 * on the command line to the message parser as a response body, disconnects
 * and stops the service.
 */
public class SnapshotExample {

    public static void main(String[] args) throws Exception {
        // Count 1: the first btsConnected releases await, and any later connect notice has no
        // further effect on it.
        final CountDownLatch connected = new CountDownLatch(1);
        SnapshotBTSConnectionImpl connection = new SnapshotBTSConnectionImpl();
        connection.start();
        connection.addConnectionInfoListener(new ConnectionInfoListener() {
            public void btsConnected() {
                System.out.println("BTS connected");
                connected.countDown();
            }

            public void btsDisconnected() {
                System.out.println("BTS disconnected");
            }
        });
        connection.addHandShakeListener(new HandShakeListener() {
            public void onHandShakeStatus(int status) {
                System.out.println("handshake status " + status);
            }

            public void onHandShakeIds(int masterId, int btsId) {
                System.out.println("handshake ids " + masterId + " " + btsId);
            }

            public void onHandShakeTimes(int masterTime, int btsTime) {
                System.out.println("handshake times " + masterTime + " " + btsTime);
            }
        });

        // A snapshot connects to no BTS: the address is not used.
        connection.connect("localhost", 0);
        // Waits at most 10 seconds; on timeout it only prints a note and still goes on to parse
        // the files.
        if (!connected.await(10, TimeUnit.SECONDS)) {
            System.out.println("no connect heard");
        }

        XmlMessageParser parser = new XmlMessageParser();
        for (String name : args) {
            try {
                // new String(bytes) decodes with the platform default charset, so the same file
                // may yield different text on machines with other defaults.
                String body = new String(Files.readAllBytes(Paths.get(name)));
                BTSMessage message = parser.parseMessage(new HttpResponse(200, body));
                System.out.println(name + ": " + (message == null ? "null" : message.getClass().getName()));
            } catch (NoSuchFileException e) {
                System.out.println(name + ": no such file");
            } catch (IOException e) {
                System.out.println(name + ": " + e);
            } catch (InstantiationException e) {
                System.out.println(name + ": InstantiationException " + e.getMessage());
            }
        }

        connection.disconnect();
        System.out.println("connected after disconnect: " + connection.isBTSConnected());
        connection.stop();
        connection.destroy();
    }
}
