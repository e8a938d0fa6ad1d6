/*
 * Decodes one alarm element into a message. The constructor first collects the text of each direct
 * child element into a name-to-text map, then fills every numeric field, text field and
 * AlarmDetails entry from that map by element name, and finally writes the whole element back out
 * as XML text for getXml. A numeric field whose element is absent becomes -1 and a text field
 * becomes an empty string, while each details entry keeps whatever AlarmDetails starts with.
 * Scalars are fixed at construction; the details, params, extras and children objects are handed
 * out by their getters as the same instances.
 */
package com.nokia.em.bts.rp.master.message;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.alarm.AlarmDetails;
import com.nokia.em.bts.rp.master.alarm.AlarmItem;

/**
 * A received alarm. Each field is read from the child element of the same
 * name; a field whose element is absent keeps its default.
 */
public class AlarmMessage extends DefaultMessage {

    private final int code;
    private final int typeCode;
    private final int subType;
    private final int category;
    private final int level;
    private final String name;
    /**
     * Created with its own defaults, which the constructor overwrites only for the detail elements
     * that are present.
     */
    private final AlarmDetails details = new AlarmDetails();
    private final Map<String, String> params = new HashMap<String, String>();
    private final Map<String, String> extras = new HashMap<String, String>();
    private final String timestamp;
    private final int priority;
    private final int windowSize;
    private final int duration;
    private final int retry;
    private final int aux;
    private final int severity;
    private final int count;
    private final int flags;
    private final List<AlarmItem> children = new ArrayList<AlarmItem>();
    private final int state;
    private final String xml;

    /**
     * @param id to identify message.
     * @param element alarm element to be decoded.
     * @throws TransformerException if the element cannot be written back as XML.
     */
    public AlarmMessage(int id, Node element) throws TransformerException {
        super(id);

        // Only element children of the alarm become keys; deeper elements contribute only through
        // their parent's text content, and when a name repeats the last one wins. For
        // <alarm><code> 7 </code></alarm> the map ends up holding code mapped to 7 after the trim.
        Map<String, String> values = new HashMap<String, String>();
        NodeList nodes = element.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            if (nodes.item(i).getNodeType() == Node.ELEMENT_NODE) {
                values.put(nodes.item(i).getNodeName(), nodes.item(i).getTextContent().trim());
            }
        }

        code = number(values, "code");
        typeCode = number(values, "typeCode");
        subType = number(values, "subType");
        category = number(values, "category");
        level = number(values, "level");
        name = text(values, "name", "");
        // description, source and label belong to a superclass and are set here through
        // setDescription and the inherited protected fields.
        setDescription(text(values, "description", ""));
        timestamp = text(values, "timestamp", "");
        priority = number(values, "priority");
        windowSize = number(values, "windowSize");
        duration = number(values, "duration");
        retry = number(values, "retry");
        aux = number(values, "aux");
        severity = number(values, "severity");
        source = text(values, "source", "");
        count = number(values, "count");
        label = text(values, "label", "");
        flags = number(values, "flags");
        state = number(values, "state");

        // Passing the current value as the fallback leaves an AlarmDetails default untouched when
        // its element is missing.
        details.setSiteName(text(values, "siteName", details.getSiteName()));
        details.setCellName(text(values, "cellName", details.getCellName()));
        details.setAlarmText(text(values, "alarmText", details.getAlarmText()));
        details.setAlarmCode(text(values, "alarmCode", details.getAlarmCode()));
        details.setProbableCause(text(values, "probableCause", details.getProbableCause()));
        details.setSpecificProblem(text(values, "specificProblem", details.getSpecificProblem()));
        details.setAdditionalInfo(text(values, "additionalInfo", details.getAdditionalInfo()));
        details.setOriginator(text(values, "originator", details.getOriginator()));
        details.setSequence(text(values, "sequence", details.getSequence()));
        details.setTimeZone(text(values, "timeZone", details.getTimeZone()));

        StringWriter writer = new StringWriter();
        // Serializes the original DOM element rather than the decoded values, so getXml returns
        // everything the element held, including children this class does not read; a transformer
        // failure escapes as TransformerException.
        TransformerFactory.newInstance().newTransformer().transform(new DOMSource(element), new StreamResult(writer));
        xml = writer.toString();
    }

    private static int number(Map<String, String> values, String tag) {
        // An absent tag gives -1; a present tag must hold a decimal int, so <level>9</level> gives
        // 9, while text such as nine makes Integer.parseInt throw NumberFormatException out of the
        // constructor.
        return values.containsKey(tag) ? Integer.parseInt(values.get(tag)) : -1;
    }

    private static String text(Map<String, String> values, String tag, String absent) {
        // Unlike number, the fallback is chosen by the caller, which lets an absent text field
        // keep a value already in place.
        return values.containsKey(tag) ? values.get(tag) : absent;
    }

    public int getCode() {
        return code;
    }

    public int getTypeCode() {
        return typeCode;
    }

    public int getSubType() {
        return subType;
    }

    public int getCategory() {
        return category;
    }

    public int getLevel() {
        return level;
    }

    public String getName() {
        return name;
    }

    public AlarmDetails getDetails() {
        return details;
    }

    /**
     * Returns the map itself, so callers can change what this message holds; getExtras and
     * getChildren behave the same way.
     */
    public Map<String, String> getParams() {
        return params;
    }

    public Map<String, String> getExtras() {
        return extras;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public int getPriority() {
        return priority;
    }

    public int getWindowSize() {
        return windowSize;
    }

    public int getDuration() {
        return duration;
    }

    public int getRetry() {
        return retry;
    }

    public int getAux() {
        return aux;
    }

    public int getSeverity() {
        return severity;
    }

    public int getCount() {
        return count;
    }

    public int getFlags() {
        return flags;
    }

    public List<AlarmItem> getChildren() {
        return children;
    }

    public int getState() {
        return state;
    }

    /**
     * @return the alarm element as XML text.
     */
    public String getXml() {
        return xml;
    }
}
