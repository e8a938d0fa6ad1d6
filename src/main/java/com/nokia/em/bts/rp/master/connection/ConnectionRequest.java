package com.nokia.em.bts.rp.master.connection;

/**
 * A request to connect, with the ids that the handshake compares.
 */
class ConnectionRequest {

    private boolean flag;
    private String name;
    private String idA;
    private String idB;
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

    public String getIdA() {
        return idA;
    }

    public void setIdA(String idA) {
        this.idA = idA;
    }

    public String getIdB() {
        return idB;
    }

    public int getState() {
        return state;
    }
}
