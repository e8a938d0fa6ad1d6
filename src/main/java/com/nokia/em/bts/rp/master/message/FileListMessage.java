package com.nokia.em.bts.rp.master.message;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.filetransfer.FileEntry;

/**
 * Message response to file list request. Include list of FileEntry items.
 */
public class FileListMessage extends DefaultMessage {
    /** List of received file entries */
    private List<FileEntry> entries = new ArrayList<FileEntry>();

    // Constants not referenced in this class
    private static final String tagA = decode("");
    private static final String tagB = decode("");
    private static final String tagC = decode("");
    private static final String tagD = decode("");
    private static final String tagE = decode("");

    // Tag names in response xml
    private static final String tagNames[] = new String[] { decode(""),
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
                key = 13;
                break;
            case 1:
                key = 23;
                break;
            case 2:
                key = 35;
                break;
            case 3:
                key = 96;
                break;
            default:
                key = 67;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Main constructor.
     * @param id to identify message.
     * @param file FileEntry object to encode file metadata.
     */
    public FileListMessage(int id, FileEntry file) {
        super(id);
        entries.add(file);
    }

    /**
     * @param id to identify message.
     * @param element node to be decoded.
     */
    public FileListMessage(int id, Node element) {
        super(id);

        // Parse file list from response
        NodeList nodes = element.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {

            if (nodes.item(i).getNodeName()
                    .compareTo(FileListMessage.tagNames[4]) == 0) {

                FileEntry entry = new FileEntry();

                // Parse the fields of one entry
                NodeList update = nodes.item(i).getChildNodes();
                for (int j = 0; j < update.getLength(); j++) {
                    Node item = update.item(j);

                    // Parse data from node
                    if (item.getNodeName().compareTo(
                            FileListMessage.tagNames[3]) == 0
                            && item.getFirstChild() != null) {
                        entry.setName(item.getFirstChild().getNodeValue().trim());
                        if (!verbose)
                            continue;
                    }

                    if (item.getNodeName().compareTo(
                            FileListMessage.tagNames[1]) == 0
                            && item.getFirstChild() != null) {
                        entry.setChecksum(item.getFirstChild().getNodeValue().trim());
                        if (!verbose)
                            continue;
                    }

                    if (item.getNodeName().compareTo(
                            FileListMessage.tagNames[0]) == 0
                            && item.getFirstChild() != null) {
                        entry.setVersion(item.getFirstChild().getNodeValue().trim());
                        if (!verbose)
                            continue;
                    }

                    if (item.getNodeName().compareTo(
                            FileListMessage.tagNames[2]) == 0
                            && item.getFirstChild() != null) {
                        entry.setContent(item.getFirstChild().getNodeValue().trim()
                                .toCharArray());
                    }
                }

                // Add the entry into the list
                entries.add(entry);
            }
        }
    }

     /**
     * Getter to list of received file entries
     *
     * @return the entries
     */
    final public List<FileEntry> getEntries() {
        return entries;
    }

}
