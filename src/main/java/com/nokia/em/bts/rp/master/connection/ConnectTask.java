/*
 * Runs one connection attempt on a worker thread. It marks the shared connection as up, starts an
 * auth task with a new request, and then blocks on the connection's monitor until disconnect()
 * clears the flag and notifies. If setup throws, the flag is cleared and reEstablishConnection()
 * starts another ConnectTask. The finish step tears down temp files, context and listeners, but
 * only when the connection is no longer up.
 */
package com.nokia.em.bts.rp.master.connection;

import com.nokia.em.bts.rp.master.MasterContext;
import com.nokia.em.bts.rp.master.tool.WorkerThread;

class ConnectTask extends WorkerThread {

    final SnapshotBTSConnectionImpl connection;

    ConnectTask(SnapshotBTSConnectionImpl connection)
    {
        this.connection = connection;
    }

    protected Object construct()
    {
        try{

                ConnectionRequest connRequest = new ConnectionRequest();
                connRequest.setFlag(false);
                connRequest.setName("");
                connRequest.setMasterId("");
                // The flag is set before the auth task starts, so the wait loop below has a true
                // flag to block on; disconnect() clears it under the same lock.
                connection.connected = true;

                connection.logger.debug(STRINGS[3]);

                        (new ConnectTaskAuth(this, connRequest)).start();

                        synchronized(connection) {
                            try                     {
                                // A loop rather than a single wait, so a wakeup without a
                                // disconnect re-checks the flag; an interrupt lands in the catch
                                // and ends the wait.
                                while(connection.connected) {
                                    connection.wait();
                                }
                            }
                            catch(Exception e)
                            {
                                connection.logger.debug(STRINGS[4],e);
                            }

                        }

                        connection.logger.debug(STRINGS[2]);

        }
        catch (Exception e) {
             // Establish connection failed.
             connection.connected=false;
             connection.logger.error(STRINGS[5], e);
             // Retrying starts a separate task, and this one still returns true below.
             connection.reEstablishConnection();

         }

        return true;
    }

    protected void finished(){

        // If the flag is still true, all cleanup is skipped and listeners hear nothing.
        if(!connection.isBTSConnected()){

            // Passes an explicit 4000 ms timeout rather than relying on the default below 1.
            connection.deleteTempFiles(4000);

            connection.logger.debug(STRINGS[0]);
            connection.logger.debug(STRINGS[1]);



            MasterContext.reset();



            connection.notifyListenersDisconnected();

             connection.connected = false;

        }//end if disconnected

    }

// Strings are kept XOR-encoded and decoded once when the class loads.
private static final String[] STRINGS;

static {
    String[] encoded = { "", "", "", "", "", "" };
    STRINGS = new String[encoded.length];
    for (int n = 0; n < encoded.length; n++) {
        STRINGS[n] = decode(encoded[n]);
    }
}

/**
 * Each char is XORed with one of five masks picked by its position modulo 5. For example, position
 * 7 gives 7 % 5 = 2 and uses the case 2 mask; the result is interned.
 */
private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    for (int pos = 0; pos < chars.length; pos++) {
        int mask;
        switch (pos % 5) {
            case 0:
                mask = 28;
                break;
            case 1:
                mask = 38;
                break;
            case 2:
                mask = 19;
                break;
            case 3:
                mask = 106;
                break;
            default:
                mask = 47;
                break;
        }
        chars[pos] = (char) (chars[pos] ^ mask);
    }
    return new String(chars).intern();
}
}
