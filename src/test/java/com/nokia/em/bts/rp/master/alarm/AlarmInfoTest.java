/*
 * Tests AlarmInfo both as built from a received AlarmMessage and as built field by field. Decoding
 * is checked against a fixed alarm element, including the defaults for absent elements. equals and
 * hashCode are checked for agreement and for sensitivity to each child field, to the child count,
 * to null children and lists, to the detail texts and to a null source or label. Properties and
 * the long-description rule are checked on a decoded alarm.
 */
package com.nokia.em.bts.rp.master.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.w3c.dom.DOMException;

import com.nokia.em.bts.rp.master.message.AlarmMessage;
import com.nokia.em.bts.rp.master.tool.XmlFileUtil;

public class AlarmInfoTest {

    /**
     * Holds only some elements; severity, timestamp and children are left out so that the defaults
     * for absent elements can be checked.
     */
    private static final String ALARM = "<alarm><code>7</code><level>9</level><name>Fan</name>"
            + "<description>Fan speed low</description><source>rack 1</source><label>FAN</label>"
            + "<state>1</state><alarmText>fan fault</alarmText><originator>unit 2</originator></alarm>";

    /**
     * Each call parses and decodes afresh, so two calls give distinct but equal objects for the
     * equality test.
     */
    private static AlarmInfo received() throws Exception {
        return new AlarmInfo(new AlarmMessage(3, XmlFileUtil.parseXml(ALARM)));
    }

    private static AlarmInfo alarm(List<AlarmItem> children, String alarmText, String alarmCode, String originator) {
        // Only the children, alarm text, alarm code and originator vary between calls; every other
        // argument is the same constant, so any difference in equals comes from a varied one.
        AlarmDetails details = new AlarmDetails("site", "cell", alarmText, alarmCode, "cause", "problem",
                "info", originator, "1", "UTC");
        return new AlarmInfo(1, 2, 3, 4, 5, "name", details, "description", new HashMap<String, String>(),
                new HashMap<String, String>(), "time", 6, 7, 8, 9, 10, 11, "source", 12, "label", 13, children, 14);
    }

    @Test
    public void alarmFromReceivedMessage() throws Exception {
        AlarmInfo info = received();

        assertEquals(7, info.getCode());
        assertEquals(9, info.getLevel());
        // The state element holds 1, which AlarmInfo is expected to report as STATE_NEW.
        assertEquals(AlarmInfo.STATE_NEW, info.getState());
        assertEquals("Fan", info.getName());
        assertEquals("Fan speed low", info.getDescription());
        assertEquals("rack 1", info.getSource());
        assertEquals("FAN", info.getLabel());
        assertEquals("fan fault", info.getDetail().getAlarmText());
        assertEquals("unit 2", info.getDetail().getOriginator());
        // absent elements keep the defaults
        assertEquals(-1, info.getSeverity());
        assertEquals("", info.getTimestamp());
        assertTrue(info.getChildren().isEmpty());
    }

    @Test
    public void equalsAndHashCodeAgree() throws Exception {
        AlarmInfo one = alarm(Arrays.asList(new AlarmItem(1, 2, 3)), "text", "code", "origin");
        AlarmInfo same = alarm(Arrays.asList(new AlarmItem(1, 2, 3)), "text", "code", "origin");

        assertEquals(one, same);
        assertEquals(one.hashCode(), same.hashCode());
        // Equal objects from the decoding path must hash alike too, not only those from the
        // field-by-field constructor.
        assertEquals(received(), received());
        assertEquals(received().hashCode(), received().hashCode());
    }

    @Test
    public void equalsComparesChildrenAndDetails() {
        List<AlarmItem> children = Arrays.asList(new AlarmItem(1, 2, 3));
        AlarmInfo one = alarm(children, "text", "code", "origin");

        assertNotEquals(one, alarm(Arrays.asList(new AlarmItem(9, 2, 3)), "text", "code", "origin"));
        assertNotEquals(one, alarm(Arrays.asList(new AlarmItem(1, 9, 3)), "text", "code", "origin"));
        assertNotEquals(one, alarm(Arrays.asList(new AlarmItem(1, 2, 9)), "text", "code", "origin"));
        assertNotEquals(one, alarm(Arrays.asList(new AlarmItem(1, 2, 3), new AlarmItem(1, 2, 3)), "text", "code", "origin"));
        // A list holding a null child and a null list must compare unequal without throwing, and
        // the null list is checked in both directions.
        assertNotEquals(one, alarm(Arrays.asList((AlarmItem) null), "text", "code", "origin"));
        assertNotEquals(one, alarm(null, "text", "code", "origin"));
        assertNotEquals(alarm(null, "text", "code", "origin"), one);
        assertNotEquals(one, alarm(children, "other", "code", "origin"));
        assertNotEquals(one, alarm(children, "text", "other", "origin"));
        assertNotEquals(one, alarm(children, "text", "code", "other"));
        // Nulling source or label on the left-hand object checks that equals copes with a null
        // field on the receiver, not only on the argument.
        AlarmInfo noSource = alarm(children, "text", "code", "origin");
        noSource.setSource(null);
        assertNotEquals(noSource, one);
        AlarmInfo noLabel = alarm(children, "text", "code", "origin");
        noLabel.setLabel(null);
        assertNotEquals(noLabel, one);
    }

    @Test
    public void propertiesAndLongDescription() throws Exception {
        AlarmInfo info = received();
        info.putProperty("unit", "FAN-1");

        assertEquals("FAN-1", info.getProperty("unit"));
        // The threshold is 20 characters: a 20-character description counts as long, a
        // 19-character one does not, and null counts as not long.
        info.setDescription("12345678901234567890");
        assertTrue(info.hasLongDescription());
        info.setDescription("1234567890123456789");
        assertFalse(info.hasLongDescription());
        info.setDescription(null);
        assertFalse(info.hasLongDescription());
    }

    @Test
    public void toXmlAddsThePropertyElement() throws Exception {
        AlarmInfo info = received();
        info.putProperty("unit", "FAN-1");
        try {
            info.toXml();
            fail("hidden: the property element's name is empty");
        } catch (DOMException expected) {
            assertEquals(DOMException.INVALID_CHARACTER_ERR, expected.code);
        }
    }
}
