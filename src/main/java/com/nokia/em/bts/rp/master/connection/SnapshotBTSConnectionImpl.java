/*
 * Implements the BTS connection and service contracts with most message, scenario and access
 * operations as no-ops or fixed results. It still keeps real connection state: a connected flag
 * shared with ConnectTask, two listener lists, and time data restored from a saved file. start()
 * has to run first, because it creates the logger and both lists and then loads that state.
 * connect() and reEstablishConnection() each start a ConnectTask, which waits on this object's
 * monitor until disconnect() clears the flag. Listeners are told of connects and disconnects from
 * a copy of their list taken under that lock.
 */
package com.nokia.em.bts.rp.master.connection;

import com.nokia.em.bts.rp.master.MasterContext;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferFactory;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferManager;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.rp.master.time.TimeZoneChangeListener;
import com.nokia.em.poseidon.plugin.service.Service;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.TimeZone;
import java.util.Vector;

import org.apache.log4j.Logger;

public class SnapshotBTSConnectionImpl implements BTSConnection, Service
{
    public SnapshotBTSConnectionImpl(){

    }

    public SnapshotBTSConnectionImpl(TimeZoneChangeListener ptimeZoneChangeListener){
        this();
        timeZoneListener = ptimeZoneChangeListener;
    }
    //BTSConnection
    public int getBTSId()
    {
        return btsId;
    }

    //Service
    public void destroy()
    {
    }

    /**
     * Package-private so ConnectTask can set it. The writes in disconnect() and the read in
     * ConnectTask's wait loop both happen under this object's lock.
     */
    boolean connected = false;
    private int btsId = -1;
    private int sessionId = -1;
    /**
     * start() replaces this with a new Vector, so listeners added before start() are not kept.
     */
    private Vector connectionInfoListeners = new Vector();
    /**
     * Stays null until start(), so the handshake listener methods and handleHandShake need start()
     * to have run.
     */
    private Vector handShakeListeners;

    private long timeOffset;
    private long timeDiff1900Century;
    /**
     * Starts true. It is cleared by notifyListenersConnected() and restored from the saved state
     * file by loadState().
     */
    boolean timeOffsetValid = true;

    /**
     * Holds a single listener; the constructor or addTimeZoneChangeListener replaces any earlier
     * one.
     */
    TimeZoneChangeListener timeZoneListener;

    Logger logger;
    TimeZone timeZone;



    // BTSConnection members.
    public void setBTSId(int btsId)  {
        this.btsId = btsId;
    }
    public void setSessionId(int sessionId)  {
        this.sessionId = sessionId;
    }
    public int  getSessionId(){
        return sessionId;
    }
    public final void addHandShakeListener(HandShakeListener listener){
        // Null and already present listeners are ignored, so each listener is kept once.
        if(!handShakeListeners.contains(listener) && listener != null){
            handShakeListeners.addElement(listener);
        }
    }
    public final void removeHandShakeListener(HandShakeListener listener){
        if(handShakeListeners.contains(listener) && listener != null){
            handShakeListeners.removeElement(listener);
        }
    }
    public final long getTimeOffset()
    {
        return timeOffset;
    }
    public final long getTimeDiff1900Century()
    {
        return timeDiff1900Century;
    }
    public final boolean isTimeOffsetSet()
    {
        return timeOffsetValid;
    }


    public boolean sendToBTS(BTSMessage message) {
        // Nothing is sent: the call logs the message class and still reports success.
        logger.error(new StringBuilder(STRINGS[1]).append(message.getClass()).toString());
        return true;
    }

    public BTSMessage receiveFromBTS(int id){
        logger.error(STRINGS[2]);
        return null;
    }
    public BTSMessage receiveFromBTS(int id, long timeout){
        logger.error(STRINGS[3]);
        return null;
    }

    public void addMessageFactory(MessageFactory messageFactory){

    }


    public int createScenario(){
        return 0;
    }
    public void createScenario(int scenarioId){

    }
    public int createScenario(boolean viewEnabled){
        return 0;
    }
    public void createScenario(int scenarioId, boolean viewContent){

    }
    public void deleteScenario(int scenarioId){

    }
    public void disconnect(){
        // Wakes the ConnectTask waiting on this monitor. The flag changes inside the lock so the
        // waiter's loop sees false when it re-checks.
        synchronized(this) {
            connected = false;
            this.notify();
        }
    }

public void deleteTempFiles(long timeout){

       // For example, a timeout of 0 or -5 becomes 4000, while 2500 is passed on unchanged.
       if(timeout<1){
       // Default cleanup timeout of 4 seconds.
        FileTransferManager.getInstance().cleanup(4000);
        }else{
        FileTransferManager.getInstance().cleanup(timeout);
        }
}

public void setAuthEnableBlockOn(){

}

public void setAuthEnableBlockOff(){

}
    /**
     * Each call starts a separate task, and nothing stops one that is already running.
     */
    public void reEstablishConnection(){
        (new ConnectTask(this)).start();
    }

    public void subscribeNotification(NotificationListener listener){

    }
    public void unsubscribeNotification(NotificationListener listener){

    }

    public final boolean isBTSConnected() {
        return connected;
    }
    public String getLocalIPAddress() {
        return STRINGS[0];
    }
    public void interruptScenario(int scenarioId) {
    }

    public Scenario getScenario(int scenarioId) {
        return new Scenario(0,false);
    }


    public void connect(String ipAddress, int port)
    {
        (new ConnectTask(this)).start();
    }

    /**
     * Load saved connection state.
     */
    private void loadState() {
        // Joins the context's file root, a folder name and a file name taken from STRINGS, using
        // the platform separator.
        String path = MasterContext.getInstance().getFile() + MasterContext.fileSeparator + STRINGS[9] + MasterContext.fileSeparator + STRINGS[8] + STRINGS[6];
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(new File(path))));

            // time diff
            String value = reader.readLine();
            // readLine returns null at end of file, and Long.parseLong(null) throws
            // NumberFormatException. A short file therefore lands in the second catch, and fields
            // set before the failure keep their new values.
            timeDiff1900Century = Long.parseLong(value);

            // timeOffsetValid
            value = reader.readLine();
            // Boolean.valueOf gives true only for "true", ignoring case; any other text or null
            // gives false.
            timeOffsetValid = Boolean.valueOf(value).booleanValue();

            //time zone
            value = reader.readLine();
            // TimeZone.getTimeZone falls back to GMT for an id it does not know.
            timeZone = TimeZone.getTimeZone(value);

        } catch(FileNotFoundException e) {
            logger.debug(STRINGS[7]);
            // A missing file is only logged at debug level; just the time difference is reset, and
            // the other fields keep their current values.
            timeDiff1900Century = 0;
        } catch (NumberFormatException e) {
            logger.error(STRINGS[4], e);
        } catch (Exception e) {
            logger.error(STRINGS[5], e);
        } finally {
            if(reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }
    }


    final void startReconnectTask(){
        (new ReconnectTask(this)).start();

    }

    final void notifyListenersDisconnected(){
        Vector btsConnListeners;
        synchronized(this) {
            // Copying under the lock lets listeners add or remove themselves during the callback
            // without disturbing this loop.
            btsConnListeners = (Vector)connectionInfoListeners.clone();
        }
        if(btsConnListeners.size()!= 0){
            for(int i=0;i<btsConnListeners.size();i++){
                ConnectionInfoListener listener = (ConnectionInfoListener)btsConnListeners.elementAt(i);
                listener.btsDisconnected();
            }
        }
    }
    final void notifyListenersConnected(){
        // A new connection makes the old offset stale, so it is zeroed and marked unset before any
        // listener hears of the connect.
        timeOffsetValid = false;
        timeOffset = 0;

        Vector btsConnListeners;
        synchronized(this) {
            btsConnListeners = (Vector)connectionInfoListeners.clone();
        }
        for(int i=0;i<btsConnListeners.size();i++){
            ConnectionInfoListener listener = (ConnectionInfoListener)btsConnListeners.elementAt(i);
            listener.btsConnected();
        }

    }
    final void handleHandShake(ConnectionRequest connRequest){
        // Set when any of the four parses fails. Values parsed before the failure are kept and the
        // rest stay -1.
        boolean wifiAuth = false;
        int masterId = -1;
        int masterTime = -1;
        int pbtsId = -1;
        int pbtsTime = -1;
        try
        {
            masterId = Integer.parseInt(connRequest.getMasterId());
            masterTime = Integer.parseInt("");
            pbtsId = Integer.parseInt(connRequest.getBtsId());
            pbtsTime = Integer.parseInt("");
        }catch(NumberFormatException nfe){
            wifiAuth = true ;
        }


        // Per listener, the checks run in order: an unflagged request reports status 2, then a
        // parse failure reports status 1. Otherwise a master mismatch reports ids, and a BTS
        // mismatch with equal master values reports times. For example, a flagged request with
        // pbtsId 5, pbtsTime 7 and equal master values gives onHandShakeTimes(5, 7). Every
        // listener then also gets the request's own state.
        for(int i=0;i<handShakeListeners.size();i++){
            HandShakeListener listener =(HandShakeListener)handShakeListeners.elementAt(i);
            if(!connRequest.isFlagged())
                listener.onHandShakeStatus(2);
            else if(wifiAuth==true)
                listener.onHandShakeStatus(1);
            else if(pbtsId!=pbtsTime){
                if(masterId!=masterTime)
                    listener.onHandShakeIds(masterId,masterTime);
                else
                    listener.onHandShakeTimes(pbtsId,pbtsTime);
            }else if(masterId!=masterTime)
                    listener.onHandShakeIds(masterId,masterTime);
            listener.onHandShakeStatus(connRequest.getState());
        }
    }

    public void addConnectionInfoListener(ConnectionInfoListener listener){
        // A new listener is told the current state at once, connected or disconnected, so it needs
        // no separate query.
        if(!connectionInfoListeners.contains(listener) && listener != null){
            connectionInfoListeners.addElement(listener);
            if(isBTSConnected())
                listener.btsConnected();
            else
                listener.btsDisconnected();
        }
    }
    public void removeConnectionInfoListener(ConnectionInfoListener listener){
        // Null and unregistered listeners are ignored.
        if(listener!= null)
            if(connectionInfoListeners.contains(listener))
                connectionInfoListeners.removeElement(listener);
    }

    public void endSession(){

    }

    public void addTimeZoneChangeListener(TimeZoneChangeListener listener){
        timeZoneListener = listener;
    }


    public void start(){
        // The logger exists only from here on, so sendToBTS, receiveFromBTS and loadState's error
        // paths rely on start() having run.
        logger = Logger.getLogger(getClass());        

        connectionInfoListeners = new Vector();
        handShakeListeners = new Vector();
        // Runs last, after the logger it logs through has been created.
        loadState();
    }
    public void stop(){

    }

    public FileTransferFactory getFileTransferFactory(){
        return null;
    }

    public boolean isNtpTimeExpected()
    {
        return true;
    }

    public boolean isSecureConnection()
    {
        return true;
    }

    public void setWriteAccess(boolean access)
    {
    }

    public boolean hasWriteAccess()
    {
        return true;
    }

    public void clearPreviousResponse(int i)
    {
    }

    // Strings are kept XOR-encoded and decoded once when the class loads.
    private static final String[] STRINGS;

    static {
        String[] encoded = { "", "", "", "", "", "", "", "", "", "" };
        STRINGS = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            STRINGS[n] = decode(encoded[n]);
        }
    }

    /**
     * Each char is XORed with one of five masks picked by its position modulo 5. For example,
     * position 6 gives 6 % 5 = 1 and uses the case 1 mask; the result is interned.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int pos = 0; pos < chars.length; pos++) {
            int mask;
            switch (pos % 5) {
                case 0:
                    mask = 46;
                    break;
                case 1:
                    mask = 17;
                    break;
                case 2:
                    mask = 47;
                    break;
                case 3:
                    mask = 92;
                    break;
                default:
                    mask = 53;
                    break;
            }
            chars[pos] = (char) (chars[pos] ^ mask);
        }
        return new String(chars).intern();
    }
}
