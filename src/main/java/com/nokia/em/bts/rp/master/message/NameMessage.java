package com.nokia.em.bts.rp.master.message;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Message response to a name request.
 */
public class NameMessage extends DefaultMessage {
    /** Node Name */
    private String text;

    // Constant not referenced in this class
    private static final String tagA = decode("");

    // Tag name in response xml and error message
    private static final String[] tagNames = new String[] { decode(""),
            decode(""), };

    /**
     * Decodes a string constant stored in XOR-obfuscated form.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
            case 0:
                key = 29;
                break;
            case 1:
                key = 54;
                break;
            case 2:
                key = 46;
                break;
            case 3:
                key = 76;
                break;
            default:
                key = 24;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * @param id to identify message.
     * @param element node to be decoded.
     */
    public NameMessage(int id, Node element) {
        super(id);

        // Parse Node Name from response
        NodeList nodes = element.getOwnerDocument().getElementsByTagName(
                NameMessage.tagNames[0]);
        if (nodes.getLength() == 0) {
            Logger.getLogger(getClass()).error(NameMessage.tagNames[1]);
        } else {
            text = nodes.item(0).getFirstChild().getNodeValue();
        }
    }

    /**
     * @return received text of the name element.
     */
    public String getText() {
        return text;
    }

}
