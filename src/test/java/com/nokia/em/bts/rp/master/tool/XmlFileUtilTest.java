/*
 * Checks XmlFileUtil against real files in a JUnit TemporaryFolder: parsing XML from a string, a
 * path or a stream; recognising zip, gzip and xz content; decompressing gzip to a target file; the
 * compress entry points; and quiet deletion. Fixture files come from the write and gzip helpers or
 * straight from the JDK zip streams and the XZ for Java library. Failures are expected in two
 * forms: parsing, decompressing and compressing return null, while the format probes throw
 * IOException for a file that does not exist and return false for a one-byte file or content of
 * another format.
 */
package com.nokia.em.bts.rp.master.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.tukaani.xz.LZMA2Options;
import org.tukaani.xz.XZOutputStream;

public class XmlFileUtilTest {

    /**
     * One root with one child: parseXml's first child is cell, and the root read from a file is
     * config.
     */
    private static final String XML = "<config><cell>one</cell></config>";

    /**
     * Each test gets a fresh folder that is removed afterwards, so the file count in
     * compressRefusesHiddenSuffix sees only that test's files.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The file is created through the rule first, so using the same name twice within one test
     * fails in newFile.
     */
    private File write(String name, byte[] content) throws IOException {
        File file = folder.newFile(name);
        Files.write(file.toPath(), content);
        return file;
    }

    /**
     * Closing the GZIPOutputStream writes the gzip trailer; without it the file would be
     * incomplete.
     */
    private File gzip(String name, String content) throws IOException {
        File file = folder.newFile(name);
        OutputStream out = new GZIPOutputStream(new FileOutputStream(file));
        out.write(content.getBytes(StandardCharsets.UTF_8));
        out.close();
        return file;
    }

    @Test
    public void parseXmlFromStringFileAndStream() throws Exception {
        File file = write("config.xml", XML.getBytes(StandardCharsets.UTF_8));
        // Never created, so both file parsers are tested on a path that does not exist.
        File missing = new File(folder.getRoot(), "missing.xml");

        assertEquals("cell", XmlFileUtil.parseXml(XML).getFirstChild().getNodeName());
        assertEquals("config", XmlFileUtil.parseXmlFile(file.getPath()).getNodeName());
        assertEquals("config", XmlFileUtil.parseXmlFileStream(file.getPath()).getNodeName());
        // Malformed text and a missing file both give null rather than an exception.
        assertNull(XmlFileUtil.parseXml("<config>"));
        assertNull(XmlFileUtil.parseXmlFile(missing.getPath()));
        assertNull(XmlFileUtil.parseXmlFileStream(missing.getPath()));
    }

    @Test
    public void tellFileFormat() throws Exception {
        File zip = folder.newFile("a.zip");
        ZipOutputStream zipOut = new ZipOutputStream(new FileOutputStream(zip));
        zipOut.putNextEntry(new ZipEntry("a.txt"));
        // One byte of payload is enough for each probe to recognise its format.
        zipOut.write(1);
        zipOut.close();
        File gz = gzip("a.gz", XML);
        File xz = folder.newFile("a.xz");
        OutputStream xzOut = new XZOutputStream(new FileOutputStream(xz), new LZMA2Options());
        xzOut.write(1);
        xzOut.close();

        assertTrue(XmlFileUtil.isZipFile(zip));
        // Each probe is also given a file of another format, so a probe that accepted any
        // compressed file would fail here.
        assertFalse(XmlFileUtil.isZipFile(gz));
        assertTrue(XmlFileUtil.isGzipFile(gz));
        assertFalse(XmlFileUtil.isGzipFile(xz));
        assertTrue(XmlFileUtil.isXzFile(xz));
        assertFalse(XmlFileUtil.isXzFile(zip));
    }

    @Test
    public void shortDirectoryAndUnreadableFiles() throws Exception {
        File one = write("one", new byte[] { 0x1f });
        File missing = new File(folder.getRoot(), "missing");

        // A one-byte file must give false from all three probes, not an exception.
        assertFalse(XmlFileUtil.isZipFile(one));
        assertFalse(XmlFileUtil.isGzipFile(one));
        assertFalse(XmlFileUtil.isXzFile(one));
        // A directory gives false from isGzipFile rather than an IOException.
        assertFalse(XmlFileUtil.isGzipFile(folder.getRoot()));
        // A missing file, unlike a short one, must make each probe throw IOException.
        try {
            XmlFileUtil.isZipFile(missing);
            fail("unreadable zip file");
        } catch (IOException expected) {
        }
        try {
            XmlFileUtil.isGzipFile(missing);
            fail("unreadable gzip file");
        } catch (IOException expected) {
        }
        try {
            XmlFileUtil.isXzFile(missing);
            fail("unreadable xz file");
        } catch (IOException expected) {
        }
    }

    @Test
    public void decompressGzipToFile() throws Exception {
        File gz = gzip("a.gz", XML);
        File plain = write("plain.txt", XML.getBytes(StandardCharsets.UTF_8));
        File target = new File(folder.getRoot(), "out.xml");

        // On success the target file itself is returned, holding exactly the uncompressed text.
        assertEquals(target, XmlFileUtil.decompressToFile(gz, target));
        assertEquals(XML, new String(Files.readAllBytes(target.toPath()), StandardCharsets.UTF_8));
        // Input that is not gzip gives null.
        assertNull(XmlFileUtil.decompressToFile(plain, new File(folder.getRoot(), "none")));
        // the content reaches the disk on close: a full disk is an error
        assertNull(XmlFileUtil.decompressToFile(gz, new File("/dev/full")));
    }

    @Test
    public void compressRefusesHiddenSuffix() throws Exception {
        File file = write("plain.txt", XML.getBytes(StandardCharsets.UTF_8));

        // hidden: the default suffix is empty
        assertNull(XmlFileUtil.compressGzip(file));
        // A null file also gives null rather than an exception.
        assertNull(XmlFileUtil.compressWithSuffix(null, ".gz"));
        // Only plain.txt is left, so neither call wrote an output file.
        assertEquals(1, folder.getRoot().list().length);
    }

    @Test
    public void deleteQuietly() throws Exception {
        File file = folder.newFile("temp");

        // Null is accepted without error, and the existing file no longer exists afterwards.
        XmlFileUtil.deleteQuietly(file);
        XmlFileUtil.deleteQuietly(null);

        assertFalse(file.exists());
    }
}
