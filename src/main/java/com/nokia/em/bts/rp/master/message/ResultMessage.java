package com.nokia.em.bts.rp.master.message;

import java.util.Optional;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Message response to a request.
 */
public class ResultMessage extends DefaultMessage {
    /** Encoded result code */
    private int resultCode;

    /** Name read from the response */
    private String name = "";

    /** Description read from the response */
    private String description = "";

    // Constants not referenced in this class
    private static final String tagA = decode("");
    private static final String tagB = decode("");
    private static final String tagC = decode("");
    private static final String tagD = decode("");
    private static final String tagE = decode("");
    private static final String tagF = decode("");

    // Tag names and values in response xml
    private static final String tagNames[] = new String[] { decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), };

    /**
     * Decodes a string constant stored in XOR-obfuscated form.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
            case 0:
                key = 10;
                break;
            case 1:
                key = 92;
                break;
            case 2:
                key = 3;
                break;
            case 3:
                key = 102;
                break;
            default:
                key = 6;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Constructor decoding the response.
     *
     * @param id to identify message.
     * @param element node to be decoded.
     * @throws Exception if decoding fails.
     */
    public ResultMessage(int id, Node element) throws Exception {
        super(id);

        Document xml = element.getOwnerDocument();
        NodeList nrResult = xml.getElementsByTagName(ResultMessage.tagNames[5]);
        try {
            if (nrResult.getLength() == 0) {
                resultCode = 34;
                return;
            }
        } catch (Exception e) {
            throw e;
        }


        Node resultText = nrResult.item(0).getFirstChild();

        String nrResultString = "";
        try {
            nrResultString = resultText != null ? resultText.getNodeValue().trim() : "";
        } catch (Exception e) {
            throw e;
        }


         // Set result code
        try {
            if (nrResultString.compareTo(ResultMessage.tagNames[3]) == 0) {
                resultCode = 75;
                return;
            }
        } catch (Exception e) {
            throw e;
        }

        try {
            if (nrResultString.compareTo(tagNames[1]) == 0) {

                // Parse name
                NodeList nrName = xml
                        .getElementsByTagName(ResultMessage.tagNames[4]);
                if (nrName.getLength() > 0) {

                	Node nameText = nrName.item(0).getFirstChild();

                    try {
                    	name = (nameText != null ? nameText.getNodeValue().trim()
                                : "");
                    } catch(Exception e) {
                        throw e;
                    }
                }

                // Add description
                try{
                    loadDescription(xml);
                    resultCode = 138;
                    return;
                } catch(Exception e) {
                    throw e;
                }

            }
        } catch (Exception e) {
            throw e;
        }

        try {
            if (nrResultString.compareTo(ResultMessage.tagNames[2]) == 0) {
                resultCode = 76;
                return;
            }
        } catch (Exception e) {
            throw e;
        }

        try {
            resultCode = 28;
        } catch (Exception e) {
            throw e;
        }

    }

    /**
     * Private method to search for description in xml.
     *
     * @param document xml received in response
     */
    private void loadDescription(Document document) {
        // Parse description
        NodeList nodes = document
                .getElementsByTagName(ResultMessage.tagNames[0]);
        if (nodes.getLength() == 0)
            return;

        description = extractText(nodes);
    }

    private String extractText(NodeList nodes) {
        return Optional.ofNullable(nodes)
                .map(n -> n.item(0)).map(n -> n.getFirstChild())
                .map(f -> f.getNodeValue()).map(n -> n.trim()).orElse("");
    }

    /**
     * @return encoded result code for operation.
     */
    final public int getResultCode() {
        return resultCode;
    }

    /**
     * @return retrieved name.
     */
    public String getName() {
        return name;
    }

    /**
     * @return retrieved description.
     */
    final public String getDescription() {
        return description;
    }

}
