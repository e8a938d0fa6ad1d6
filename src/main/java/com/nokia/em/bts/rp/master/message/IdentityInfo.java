package com.nokia.em.bts.rp.master.message;

/**
 * Identity of the BTS, as a configuration response gives it.
 */
public class IdentityInfo {

    private String name;
    private String id;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
