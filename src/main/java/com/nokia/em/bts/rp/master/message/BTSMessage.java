/*
 * Root of the message types: it keeps a message id fixed at construction, an optional handler,
 * transfer and authorization settings, and source, target, label and description strings that
 * start out empty.
 */
package com.nokia.em.bts.rp.master.message;

/**
 * Base of every message sent to or received from the BTS.
 */
public abstract class BTSMessage {

    /**
     * Static, so a single value is shared by every message in the program.
     */
    public static boolean checkFlag;

    private final int messageId;
    private Handler handler;

    private int minTransferAmount;
    private int maxTransferTime;
    private boolean unauthorized;

    /**
     * Protected so that subclasses can assign them directly, as AlarmMessage does for label and
     * source while decoding.
     */
    protected String label = "";
    protected String source = "";
    protected String target = "";
    private String description = "";

    public BTSMessage(int messageId) {
        this.messageId = messageId;
    }

    public BTSMessage(int messageId, Handler handler) {
        this(messageId);
        this.handler = handler;
    }

    /**
     * @return the kind of the message.
     */
    protected String getKind() {
        // This and toXml both return an empty string here; a subclass that has a kind or an XML
        // body overrides them.
        return "";
    }

    /**
     * @return the body of the message in XML; a plain message has none.
     */
    public String toXml() {
        return "";
    }

    protected String formatValue(int value) {
        return String.valueOf(value);
    }

    public void setMinTransferAmount(int minTransferAmount) {
        this.minTransferAmount = minTransferAmount;
    }

    public void setMaxTransferTime(int maxTransferTime) {
        this.maxTransferTime = maxTransferTime;
    }

    public void setUnauthorized(boolean unauthorized) {
        this.unauthorized = unauthorized;
    }

    public String getLabel() {
        return label;
    }

    public String getSource() {
        return source;
    }

    public String getTarget() {
        return target;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
