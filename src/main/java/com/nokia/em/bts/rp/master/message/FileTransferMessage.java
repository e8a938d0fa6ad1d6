/*
 * Carries the file details of a transfer message and moves them between a DOM tree and XML text.
 * One group of constructors builds the message from a single FileEntry plus sequence and size
 * numbers. The Node constructor reads the message from child elements, adding one FileEntry per
 * matching element and filling the status, description, resumable, priority and chunk-size fields.
 * toXml writes only the first entry, and writes the size and retry sections only when those fields
 * differ from -1. Every element name and XML fragment comes from the TAGS table that the static
 * initializer fills.
 */
package com.nokia.em.bts.rp.master.message;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.filetransfer.FileEntry;
import com.nokia.em.poseidon.util.StringUtil;

public class FileTransferMessage extends BTSMessage {
    private int sequenceNumber;
    private long totalSize;
    /**
     * Stays true unless a parsed node supplies its own value.
     */
    private boolean resumable = true;
    /**
     * The value -1 means unset, and toXml then leaves out the retry section; only the constructor
     * taking an int retryCount sets it.
     */
    private int retryCount = -1;
    private int chunkSize = -1;
    private int priority = -1;
    private String description = "";
    
    /**
     * The field constructors add exactly one entry. The Node constructor adds one per matching
     * child and can leave the list empty, in which case toXml's get(0) throws
     * IndexOutOfBoundsException.
     */
    private List<FileEntry> entries = new ArrayList<FileEntry>();
    /**
     * Set only by the Node constructor, through parseType; otherwise it stays -1.
     */
    private int statusCode = -1;
    
    public FileTransferMessage(int command, FileEntry fileEntry,
            int sequenceNumber, long totalSize) {
        super(command);
        entries.add(fileEntry);
        this.sequenceNumber = sequenceNumber;
        this.totalSize = totalSize;
    }
    
    public FileTransferMessage(int command, FileEntry fileEntry,
            int sequenceNumber, long totalSize, Handler handler) {
        super(command, handler);
        entries.add(fileEntry);
        this.sequenceNumber = sequenceNumber;
        this.totalSize = totalSize;
    }
    
    /**
     * Passes -1L as totalSize, so toXml leaves out the size section.
     */
    public FileTransferMessage(int command, FileEntry fileEntry, int sequenceNumber, Handler handler) {
        this(command, fileEntry, sequenceNumber, -1L, handler);
    }
    
    public FileTransferMessage(int command, FileEntry fileEntry,
            int sequenceNumber) {
        this(command, fileEntry, sequenceNumber, -1L);
    }
    
    /**
     * Overload resolution picks this constructor for an int fourth argument: new
     * FileTransferMessage(c, e, 7, 3) sets retryCount to 3 and totalSize to -1L. To set totalSize
     * instead, the caller must pass a long such as 3L.
     */
    public FileTransferMessage(int command, FileEntry fileEntry,
            int sequenceNumber, int retryCount) {
        this(command, fileEntry, sequenceNumber, -1L);
        this.retryCount = retryCount;
    }
    
    /**
     * Only direct children of the node are read. Except for entry elements, a child counts only
     * when its first child has a non-null node value, such as a text node; an element whose first
     * child is another element is skipped.
     */
    public FileTransferMessage(int command, Node fileTransferNode) throws Exception {
        super(command);

        NodeList childNodes = fileTransferNode.getChildNodes();
        for (int i = 0; i< childNodes.getLength(); i++) {
            String nodeName = childNodes.item(i).getNodeName();
            if (nodeName.equalsIgnoreCase(TAGS[14])) {
                FileEntry fileEntry = new FileEntry();
                NodeList nodeList = childNodes.item(i).getChildNodes();
                for (int j = 0; j < nodeList.getLength(); j++) {
                    Node node = nodeList.item(j);
                    // This guard is needed because parseEntryField dereferences getFirstChild()
                    // without checking it.
                    if (node.hasChildNodes() && node.getFirstChild().getNodeValue() != null) {
                        parseEntryField(fileEntry, node);
                    }
                }
                entries.add(fileEntry);
            } else if (childNodes.item(i).hasChildNodes()
                    && childNodes.item(i).getFirstChild().getNodeValue() != null) {
                if (TAGS[16].equalsIgnoreCase(childNodes.item(i).getNodeName())) {
                    // A status word that parseType does not recognise leaves statusCode at -1.
                    statusCode = parseType(childNodes.item(i).getFirstChild().getNodeValue().trim());
                } else if (TAGS[15].equals(childNodes.item(i).getNodeName())) {
                    description = childNodes.item(i).getFirstChild().getNodeValue().trim();
                } else if (TAGS[17].equalsIgnoreCase(childNodes.item(i).getNodeName())) {
                    // Boolean.valueOf yields true only for "true" in any letter case; any other
                    // text gives false.
                    resumable = Boolean.valueOf(childNodes.item(i).getFirstChild().getNodeValue().trim());
                } else if (TAGS[13].equalsIgnoreCase(childNodes.item(i).getNodeName())) {
                    String priorityString = childNodes.item(i).getFirstChild().getNodeValue().trim();
                    // If StringUtil.isNumeric rejects the text, priority falls back to -1.
                    this.priority = StringUtil.isNumeric(priorityString) ?
                            Integer.valueOf(priorityString) : -1;
                } else if (TAGS[12].equalsIgnoreCase(childNodes.item(i).getNodeName())) {
                    String chunkSizeString = childNodes.item(i).getFirstChild().getNodeValue().trim();
                    this.chunkSize = StringUtil.isNumeric(chunkSizeString) ?
                            Integer.valueOf(chunkSizeString) : -1;
                }   
            }
        }
    }

    /**
     * The checks are independent ifs rather than else-ifs, so if several tags matched, the last
     * one would win. Text matching no tag returns -1.
     */
    static int parseType(String typeValue) {
        int type = -1;

        if (typeValue.equalsIgnoreCase(TAGS[22])) {
            type = 0x24;
        }
        if (typeValue.equalsIgnoreCase(TAGS[27])) {
            type = 0x25;
        }
        if (typeValue.equalsIgnoreCase(TAGS[24])) {
            type = 0x42;
        }
        if (typeValue.equalsIgnoreCase(TAGS[23])) {
            type = 0x58;
        }
        if (typeValue.equalsIgnoreCase(TAGS[25])) {
            type = 0x59;
        }
        if (typeValue.equalsIgnoreCase(TAGS[26])) {
            type = 0x1b;
        }
        return type;
    }
    
    public String getDescription() {
        return this.description;
    }

    /**
     * Each child name is tested against the four entry tags without regard to case; a name
     * matching none leaves the entry unchanged. The password is stored as a char array.
     */
    static void parseEntryField(FileEntry fileEntry, Node node) {
        if (node.getNodeName().equalsIgnoreCase(TAGS[18])) {
            fileEntry.setName(node.getFirstChild().getNodeValue().trim());
        }
        if (node.getNodeName().equalsIgnoreCase(TAGS[21])) {
            fileEntry.setLocation(node.getFirstChild().getNodeValue().trim());
        }
        if (node.getNodeName().equalsIgnoreCase(TAGS[20])) {
            fileEntry.setUser(node.getFirstChild().getNodeValue().trim());
        }
        if (node.getNodeName().equalsIgnoreCase(TAGS[19])) {
            fileEntry.setPassword(node.getFirstChild().getNodeValue().trim().toCharArray());
        }
    }

    /**
     * Returns the internal list itself, so changes made by a caller change this message.
     */
    public List<FileEntry> getEntries() {
        return entries;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public boolean isResumable() {
        return resumable;
    }

    public int getChunkSize() {
        return chunkSize;
    }

    public int getPriority() {
        return priority;
    }

    /**
     * Text fragments from TAGS are joined around the first entry's name, location, user and
     * password and the formatted sequence number. For example, a message built with the
     * three-argument constructor has totalSize -1L and retryCount -1, so both optional sections
     * are skipped and TAGS[7] follows straight after TAGS[1].
     */
    @Override
    public String toXml() {
        StringBuilder builder = new StringBuilder();
        FileEntry entry = entries.get(0);
        builder.append(TAGS[3]).append(entry.getName()).append(
              TAGS[4]).append(entry.getLocation()).append(
              TAGS[10]).append(entry.getUser()).append(
              TAGS[8]).append(String.valueOf(entry.getPassword())).append(
              TAGS[2]).append(formatValue(sequenceNumber)).append(TAGS[1]);
        if (totalSize != -1L) {
            builder.append(TAGS[6]).append(entry.getName()).append(
                    TAGS[5]).append(totalSize).append(TAGS[0]);
        }
        if (retryCount != -1) {
            builder.append(TAGS[11]).append(retryCount).append(TAGS[9]);
        }
        builder.append(TAGS[7]);
        return builder.toString();
    }

    public int getSequenceNumber() {
        return sequenceNumber;
    }

    public long getTotalSize() {
        return totalSize;
    }

    final static String stringConst8;
    final static String stringConstF;
    final static String stringConstG;
    final static String stringConst4;
    final static String stringConst7;
    final static String stringConstH;
    final static String stringConstE;
    final static String stringConstI;
    final static String stringConstJ;
    final static String stringConst9;
    final static String stringConstD;
    final static String stringConst6;
    final static String stringConstC;
    final static String stringConst5;
    final static String stringConstA;
    final static String stringConstB;
    static {
        // Decodes the obscured constants: first the named ones, then the tag table.
        String[] obscured = {
            "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", "", ""
        };
        // Each of the 44 strings has its characters XORed with a five-character key that repeats,
        // and the result is interned. Entries 0 to 15 go to the named constants and entries 16 to
        // 43 go to TAGS.
        String[] s = new String[obscured.length];
        for (int i = 0; i < obscured.length; i++) {
            char[] obscuredString = obscured[i].toCharArray();
            for (int j = 0; j < obscuredString.length; j++) {
                // The key character is chosen by the position modulo 5. For example, position 7
                // gives 7 % 5 = 2, so that character is XORed with the third key character.
                switch (j % 5) {
                case 0: obscuredString[j] ^= 'A'; break;
                case 1: obscuredString[j] ^= 'Z'; break;
                case 2: obscuredString[j] ^= '"'; break;
                case 3: obscuredString[j] ^= '\\'; break;
                default:obscuredString[j] ^= '\017';
                }
            }
            // Interning makes equal decoded strings share a single instance.
            s[i] = new String(obscuredString).intern();
        }
        stringConst8 = s[0];
        stringConstF = s[1];
        stringConstG = s[2];
        stringConst4 = s[3];
        stringConst7 = s[4];
        stringConstH = s[5];
        stringConstE = s[6];
        stringConstJ = s[7];
        stringConst9 = s[8];
        stringConstD = s[9];
        stringConstI = s[10];
        stringConst6 = s[11];
        stringConstC = s[12];
        stringConst5 = s[13];
        stringConstA = s[14];
        stringConstB = s[15];
        String[] tags = new String[28];
        // This copies 28 strings from offset 16, so the source array must hold at least 44 entries
        // or arraycopy throws.
        System.arraycopy(s, 16, tags, 0, tags.length);
        TAGS = tags;
    }
    
    /**
     * Holds the element names and XML fragments used by the Node constructor, parseType,
     * parseEntryField and toXml. It is assigned once, in the static initializer above.
     */
    private final static String[] TAGS;
}
