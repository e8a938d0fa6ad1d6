package com.nokia.em.bts.rp.master.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Message response to a status request.
 */
public class StatusMessage extends DefaultMessage {

    /** Encoded status */
    private int code;

    // Constants not referenced in this class
    private static final String tagA = decode("");
    private static final String tagB = decode("");
    private static final String tagC = decode("");
    private static final String tagD = decode("");

    // Tag name and values in response xml, and error message
    private static final String[] tagNames = new String[] { decode(""),
            decode(""), decode(""), decode(""), decode(""), };

    /**
     * Decodes a string constant stored in XOR-obfuscated form.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
            case 0:
                key = 57;
                break;
            case 1:
                key = 32;
                break;
            case 2:
                key = 18;
                break;
            case 3:
                key = 57;
                break;
            default:
                key = 88;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Constructor with a given status.
     *
     * @param id to identify message.
     * @param code to initialize.
     */
    public StatusMessage(int id, int code) {
        super(id);
        this.code = code;
    }

    /**
     * Constructor used in normal operation.
     *
     * @param id to identify message.
     * @param element node to be decoded.
     * @throws Exception if the status is not recognized.
     */
    public StatusMessage(int id, Node element) throws Exception {
        super(id);

        // Set initial status
        code = -1;

        // Parse data from response
        NodeList nodes = element.getOwnerDocument().getElementsByTagName(
                StatusMessage.tagNames[4]);

        try {
            // Set status
            if (nodes.getLength() == 0) {
                code = 34;
                return;
            }
        } catch (Exception e) {
            throw e;
        }

        try {
            if (nodes.item(0).getFirstChild().getNodeValue().trim()
                    .compareTo(StatusMessage.tagNames[3]) == 0) {
                code = 65;
                return;
            }
        } catch (Exception e) {
            throw e;
        }

        try {
            if (nodes.item(0).getFirstChild().getNodeValue().trim()
                    .compareTo(StatusMessage.tagNames[0]) == 0) {
                code = 66;
                return;
            }
        } catch (Exception e) {
            throw e;
        }

        try {
            if (nodes.item(0).getFirstChild().getNodeValue().trim()
                    .compareTo(StatusMessage.tagNames[2]) == 0) {
                code = 67;
                return;
            }
        } catch (Exception e) {
            throw e;
        }

        // Unknown status value
        throw new InstantiationException(StatusMessage.tagNames[1]);
    }

    /**
     * @return decoded status for element.
     */
    public int getCode() {
        return code;
    }
}
