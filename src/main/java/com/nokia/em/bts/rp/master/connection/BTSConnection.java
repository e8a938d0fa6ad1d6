/*
 * Declares what a master can do with one BTS connection: connect, disconnect, end the session or
 * re-establish it; register listeners for connect, handshake, notification and time-zone events;
 * query the time offset; send messages and receive them by id; create, interrupt and delete
 * scenarios; clean up temporary files; reach file transfers; and read or set the access flags.
 */
package com.nokia.em.bts.rp.master.connection;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferFactory;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.rp.master.time.TimeZoneChangeListener;

/**
 * A connection to a BTS.
 */
public interface BTSConnection {

    int getBTSId();

    void setBTSId(int btsId);

    void setSessionId(int sessionId);

    int getSessionId();

    void addHandShakeListener(HandShakeListener listener);

    void removeHandShakeListener(HandShakeListener listener);

    long getTimeOffset();

    long getTimeDiff1900Century();

    boolean isTimeOffsetSet();

    boolean sendToBTS(BTSMessage message);

    /**
     * Takes the id of the message wanted; the two-argument form also takes a timeout, whose unit
     * this declaration does not fix.
     */
    BTSMessage receiveFromBTS(int id);

    BTSMessage receiveFromBTS(int id, long timeout);

    void addMessageFactory(MessageFactory messageFactory);

    int createScenario();

    void createScenario(int scenarioId);

    int createScenario(boolean viewEnabled);

    void createScenario(int scenarioId, boolean viewContent);

    void deleteScenario(int scenarioId);

    void disconnect();

    void deleteTempFiles(long timeout);

    void setAuthEnableBlockOn();

    void setAuthEnableBlockOff();

    void reEstablishConnection();

    void subscribeNotification(NotificationListener listener);

    void unsubscribeNotification(NotificationListener listener);

    boolean isBTSConnected();

    String getLocalIPAddress();

    void interruptScenario(int scenarioId);

    Scenario getScenario(int scenarioId);

    /**
     * The address and port name the BTS to reach; the snapshot example passes localhost and 0.
     */
    void connect(String ipAddress, int port);

    void addConnectionInfoListener(ConnectionInfoListener listener);

    void removeConnectionInfoListener(ConnectionInfoListener listener);

    void endSession();

    void addTimeZoneChangeListener(TimeZoneChangeListener listener);

    FileTransferFactory getFileTransferFactory();

    boolean isNtpTimeExpected();

    boolean isSecureConnection();

    void setWriteAccess(boolean access);

    boolean hasWriteAccess();

    void clearPreviousResponse(int i);
}
