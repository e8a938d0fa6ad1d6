/*
 * Mutable bean for one cell entry: an enabled flag that is false until set, and name, value, type
 * and description strings that are null until set; it has no logic beyond its accessors.
 */
package com.nokia.em.bts.rp.master.message;

/**
 * Cell of the BTS, as a configuration response gives it.
 */
public class CellInfo {

    /**
     * isEnabled reads this field, so a cell never passed to setEnabled counts as disabled.
     */
    private boolean enabled;
    private String name;
    private String value;
    private String type;
    private String description;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
