/*
 * Mutable holder for a connect request: a flag, a name, master and BTS ids kept as strings, and a
 * state number.
 */
package com.nokia.em.bts.rp.master.connection;

/**
 * A request to connect, with the ids that the handshake compares.
 */
class ConnectionRequest {

    private boolean flag;
    private String name;
    private String masterId;
    private String btsId;
    private int state;

    public boolean isFlagged() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The ids are held as text here, while HandShakeListener reports ids as ints.
     */
    public String getMasterId() {
        return masterId;
    }

    public void setMasterId(String masterId) {
        this.masterId = masterId;
    }

    public String getBtsId() {
        return btsId;
    }

    public int getState() {
        return state;
    }
}
