/*
 * Mutable bean for one radio entry holding name, model, version and serial number strings; each
 * stays null until its setter is called, and nothing is validated.
 */
package com.nokia.em.bts.rp.master.message;

/**
 * Radio of the BTS, as a configuration response gives it.
 */
public class RadioInfo {

    private String name;
    private String model;
    private String version;
    /**
     * Kept as text, so a serial number with letters or leading zeros is held exactly as given.
     */
    private String serialNumber;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }
}
