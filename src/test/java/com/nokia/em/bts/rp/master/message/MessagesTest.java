/*
 * Exercises the message classes of this package through JUnit: XmlMessageParser turning HTTP
 * response bodies into messages, typed messages decoding DOM elements built by
 * XmlFileUtil.parseXml, and messages built from codes or a FileEntry and written out with toXml.
 * Malformed or unexpected input is expected to surface as InstantiationException. Elements lacking
 * the children a decoder looks for give 34, -1, null or an empty collection. One test sets the
 * static DefaultMessage.verbose flag shared by all messages and resets it in finally.
 */
package com.nokia.em.bts.rp.master.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.w3c.dom.Element;

import com.nokia.em.bts.rp.master.connection.HttpResponse;
import com.nokia.em.bts.rp.master.filetransfer.FileEntry;
import com.nokia.em.bts.rp.master.tool.XmlFileUtil;

public class MessagesTest {

    /**
     * XmlFileUtil.parseXml returns null for malformed text, as XmlFileUtilTest shows, so every
     * string passed here must be well-formed or the constructors receive null.
     */
    private static Element element(String xml) {
        return XmlFileUtil.parseXml(xml);
    }

    @Test
    public void parseResponse() throws Exception {
        // The same parser is used for both calls, so the failed first parse must leave it usable
        // for the second.
        XmlMessageParser parser = new XmlMessageParser();
        try {
            // The body is cut off before its closing tags, so parsing must fail with
            // InstantiationException rather than return null.
            parser.parseMessage(new HttpResponse(200, "<response><header>"));
            fail("malformed XML parsed");
        } catch (InstantiationException expected) {
        }
        // hidden: no root tag name can match
        assertNull(parser.parseMessage(new HttpResponse(200, "<response><header><code>1</code></header></response>")));
    }

    @Test
    public void decodeResponseElements() throws Exception {
        Element result = element("<response><status>ok</status><result>done</result></response>");
        Element entries = element("<list><file><name>a</name></file><file><name>b</name></file></list>");

        // their result elements have hidden names, so none is found
        assertEquals(34, new StatusMessage(1, result).getCode());
        assertEquals(34, new ResultMessage(1, result).getResultCode());
        assertEquals(34, new ConfigXmlMessage(1, result).getResultCode());
        assertEquals(34, new XmlDocumentMessage(1, result).getCode());
        assertNull(new NameMessage(1, result).getText());
        // Neither list decoder finds entries among the two file children, and both give an empty
        // result (an empty list, a zero-length array) instead of null.
        assertTrue(new FileListMessage(1, entries).getEntries().isEmpty());
        assertEquals(0, new TransferEntryListMessage(1, entries).getEntryArray().length);

        // Text with no child element is accepted: isValid stays true while the code falls back to
        // -1.
        XmlElementMessage text = new XmlElementMessage(1, element("<value>text only</value>"));
        assertTrue(text.isValid());
        assertEquals(-1, text.getCode());
        // TransferStatusMessage treats the same text-only shape alike: result code -1 and no
        // entries.
        TransferStatusMessage status = new TransferStatusMessage(1, element("<status>text only</status>"));
        assertEquals(-1, status.getResultCode());
        assertTrue(status.getEntries().isEmpty());

        // Although priority and chunkSize children are present, every numeric getter returns -1
        // and isResumable is true, so these are not the tag names the decoder reads.
        FileTransferMessage transfer = new FileTransferMessage(1,
                element("<transfer><priority>3</priority><chunkSize>10</chunkSize></transfer>"));
        assertEquals(-1, transfer.getStatusCode());
        assertTrue(transfer.isResumable());
        assertEquals(-1, transfer.getPriority());
        assertEquals(-1, transfer.getChunkSize());
    }

    @Test
    public void verboseModeDecodesAlike() throws Exception {
        Element result = element("<response><status>ok</status></response>");
        // The finally block resets this shared static flag so a failing assertion cannot leave
        // verbose mode on for later tests.
        DefaultMessage.verbose = true;
        try {
            assertEquals(34, new StatusMessage(1, result).getCode());
            assertEquals(34, new ResultMessage(1, result).getResultCode());
            assertNull(new NameMessage(1, result).getText());
            assertTrue(new FileListMessage(1, element("<list/>")).getEntries().isEmpty());
        } finally {
            DefaultMessage.verbose = false;
        }
    }

    @Test
    public void rejectUnexpectedChildElement() throws Exception {
        // The nested other element is what makes both constructors throw; the text-only form of
        // the same element was accepted in decodeResponseElements.
        Element unexpected = element("<value>text<other>x</other></value>");
        try {
            new XmlElementMessage(1, unexpected);
            fail("XmlElementMessage took a child element");
        } catch (InstantiationException expected) {
        }
        try {
            new TransferStatusMessage(1, unexpected);
            fail("TransferStatusMessage took a child element");
        } catch (InstantiationException expected) {
        }
    }

    @Test
    public void requestFileTransfer() {
        FileEntry entry = new FileEntry();
        entry.setName("image.bin");
        entry.setLocation("/flash");
        entry.setUser("admin");
        entry.setPassword("secret".toCharArray());

        // the tags around the values are hidden (empty)
        assertEquals("image.bin/flashadminsecret7", new FileTransferMessage(5, entry, 7).toXml());
        // Overloads are chosen by literal type: the long 2048L appends the file name again and
        // then 2048, while the int 3 appends only 3.
        assertEquals("image.bin/flashadminsecret7image.bin2048", new FileTransferMessage(5, entry, 7, 2048L).toXml());
        assertEquals("image.bin/flashadminsecret73", new FileTransferMessage(5, entry, 7, 3).toXml());
    }

    @Test
    public void messagesMadeFromCode() {
        FileEntry entry = new FileEntry();

        // Codes passed to these constructors come back unchanged from the getters, unlike the
        // decoded cases, which gave 34 or -1.
        assertEquals(66, new StatusMessage(1, 66).getCode());
        assertEquals(75, new ConfigXmlMessage(1, 75).getResultCode());
        assertEquals(37, new XmlDocumentMessage(1, 37).getCode());
        // The one-argument constructor yields a valid message; passing false gives an invalid one.
        assertTrue(new XmlElementMessage(1).isValid());
        assertFalse(new XmlElementMessage(1, false).isValid());
        // The list holds the very FileEntry instance passed in, at index 0.
        assertSame(entry, new FileListMessage(1, entry).getEntries().get(0));
    }
}
