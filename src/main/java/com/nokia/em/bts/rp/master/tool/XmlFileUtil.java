package com.nokia.em.bts.rp.master.tool;

import com.nokia.em.poseidon.util.file.FileOutputStreamWrapper;
import com.nokia.em.poseidon.util.file.FileUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Arrays;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.log4j.Logger;
import org.tukaani.xz.XZ;
import org.tukaani.xz.XZInputStream;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

public class XmlFileUtil {

    private final static String CONST_TWO = decode("");

    private final static String CONST_ONE = decode("");

    /** Masked message and type strings, decoded when the class is loaded. */
    private final static String[] TEXTS = {
        decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode("")
    };

    private static Logger logger = Logger.getLogger(XmlFileUtil.class);

    /**
     * Private constructor, only static usage is intended.
     */
    private XmlFileUtil() {
    }

    /**
     * Removes the XOR mask from a stored string constant.
     */
    private static String decode(String masked) {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 8;
                    break;
                case 1:
                    key = 58;
                    break;
                case 2:
                    key = 126;
                    break;
                case 3:
                    key = 57;
                    break;
                default:
                    key = 125;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public static final String nodeToString(Node node) {
        StringWriter sw = new StringWriter();
        TransformerFactory tf = TransformerFactory.newInstance();
        String xmlString = "";
        try {
            Transformer transformer = tf.newTransformer();
            transformer.setOutputProperty(TEXTS[21], TEXTS[20]);
            transformer.transform(new DOMSource(node), new StreamResult(sw));
            xmlString = sw.toString();
        } catch (Exception ex) {
            logger.error(TEXTS[22], ex);
        }
        return xmlString;
    }

    public static final Element parseXml(String xml) {
        return parseXmlSource(new InputSource(new StringReader(xml)));
    }

    public static final Element parseXmlFile(String filename) {
        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream(filename);
            return parseXmlSource(new InputSource(inputStream));
        } catch (Exception ex) {
            logger.error(TEXTS[11] + filename + "", ex);
            return null;
        } finally {
            FileUtil.closeQuietly(inputStream);
        }
    }

    public static final Element parseXmlSource(InputSource is) {
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            dbf.setExpandEntityReferences(false);
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document doc = db.parse(is);
            doc.getDocumentElement().normalize();
            return doc.getDocumentElement();
        } catch (Exception ex) {
            logger.error(TEXTS[2], ex);
            return null;
        }
    }

    public static final Element parseXmlFileStream(String file) {
        InputStream stream = null;
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            dbf.setExpandEntityReferences(false);
            DocumentBuilder db = dbf.newDocumentBuilder();
            stream = new FileInputStream(file);
            Document doc = db.parse(stream);
            doc.getDocumentElement().normalize();
            return doc.getDocumentElement();
        } catch (Exception ex) {
            logger.error(TEXTS[13], ex);
        } finally {
            FileUtil.closeQuietly(stream);
        }
        return null;
    }

    /**
     * @param source
     *        file to decompress
     * @return temporary file holding the decompressed content, or null if an error occurred
     */
    public static File decompressGzipToTemp(File source) {
        return decompressToTempFile(source, TEXTS[18]);
    }

    /**
     * @param source
     *        file to decompress
     * @return temporary file holding the decompressed content, or null if an error occurred
     */
    public static File decompressXzToTemp(File source) {
        return decompressToTempFile(source, TEXTS[15]);
    }

    private static File decompressToTempFile(File source, String filetype) {
        File res = null;
        try {
            res = File.createTempFile(TEXTS[9], TEXTS[8]);
            res.deleteOnExit();
            return decompressTo(source, filetype, res);
        } catch (IOException e) {
            logger.error(TEXTS[10], e);
        }
        return null;
    }

    /**
     * Decompress the xz or gzip file swpFile directly to swpToFile
     * 
     * @param swpFile
     *        file to decompress
     * @param swpToFile
     *        destination file for the uncompressed content
     * @return the swpToFile file, or null if the file is neither xz nor gzip or an error occurred
     */
    public static File decompressToFile(File swpFile, File swpToFile) {
        File res = null;
        try {
            if (isXzFile(swpFile)) {
                res = decompressTo(swpFile, TEXTS[6], swpToFile);
            } else if (isGzipFile(swpFile)) {
                res = decompressTo(swpFile, TEXTS[7], swpToFile);
            }
        } catch (IOException e) {
            logger.error(TEXTS[5], e);
        }
        return res;
    }

    private static File decompressTo(File source, String filetype, File destination) {
        int n;
        final byte[] data = new byte[4096];
        BufferedInputStream zipstream = null;
        BufferedOutputStream outstream = null;
        try {
            zipstream = new BufferedInputStream(openDecompressingStream(source, filetype));
            outstream = new BufferedOutputStream(new FileOutputStreamWrapper(destination));
            while ((n = zipstream.read(data)) > 0) {
                outstream.write(data, 0, n);
            }
            outstream.close();
        } catch (IOException e) {
            logger.error(TEXTS[19], e);
            destination = null;
        } finally {
            FileUtil.closeQuietly(zipstream);
            FileUtil.closeQuietly(outstream);
        }
        return destination;
    }

    /**
     * Decompress stream depending on filetype
     * 
     * @param source
     *        file to decompress
     * @param filetype
     *        type to be decompressed
     * @return decompressing InputStream or null, if filetype unknown
     */
    private static InputStream openDecompressingStream(File source, String filetype) throws IOException {
        InputStream zipstream = null;
        if (TEXTS[1].equals(filetype)) {
            zipstream = new GZIPInputStream(new FileInputStream(source));
        } else if (TEXTS[0].equals(filetype)) {
            zipstream = new XZInputStream(new FileInputStream(source));
        }
        return zipstream;
    }

    /**
     * Compress file with the default suffix.
     * 
     * @param file
     *        file to be compressed
     * @return returns java.io.File instance of compressed file (with suffix), or null in case of error
     */
    public static File compressGzip(File file) {
        return compressWithSuffix(file, TEXTS[4]);
    }

    /**
     * Compress file with suffix specified.
     * 
     * @param file
     *        file to be compressed
     * @param suffix
     *        string to be added as extension to file to be compressed
     * @return java.io.File representing the compressed file (which is given file + suffix)
     */
    public static File compressWithSuffix(File file, String suffix) {
        if (file == null) {
            logger.error(TEXTS[23]);
            return null;
        }
        if (suffix == null || suffix.length() < 1 || suffix.endsWith(CONST_TWO)) {
            logger.error(TEXTS[24] + suffix);
            return null;
        }
        final File zipFile = new File(file.getAbsolutePath() + suffix);
        final byte[] data = new byte[4096];
        BufferedInputStream instream = null;
        BufferedOutputStream outstream = null;
        try {
            instream = new BufferedInputStream(new FileInputStream(file));
            outstream = new BufferedOutputStream(new GZIPOutputStream(new FileOutputStreamWrapper(zipFile)));
            int n;
            while ((n = instream.read(data)) > 0) {
                outstream.write(data, 0, n);
            }
            outstream.close();
        } catch (IOException e) {
            logger.error(TEXTS[25], e);
            if (!zipFile.delete()) {
                zipFile.deleteOnExit();
            }
            return null;
        } finally {
            FileUtil.closeQuietly(instream);
            FileUtil.closeQuietly(outstream);
        }
        return zipFile;
    }

    /**
     * Check if specified file is a ZIP file by inspecting first 4 bytes.
     * 
     * @param f
     *        File to be checked
     * @return <code>true</code> if file is a ZIP file; <code>false</code> otherwise
     * @throws IOException
     *         if the file cannot be read
     */
    public static boolean isZipFile(File f) throws IOException {
        int ZIP_MAGIC = 0x504b0304;
        if (f.isDirectory()) {
            return false;
        }
        if (!f.canRead()) {
            throw new IOException(TEXTS[3] + f.getAbsolutePath());
        }
        if (f.length() < 4) {
            return false;
        }
        final DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(f)));
        final int test = in.readInt();
        in.close();
        return test == ZIP_MAGIC;
    }

    /**
     * @param gzFile
     *        Check this file if it is GZIP compressed
     * @return true if this check found a gzipped file; false if this check did not find a gzip file
     */
    public static boolean isGzipFile(File gzFile) throws IOException {
        if (gzFile.isDirectory()) {
            return false;
        }
        if (!gzFile.canRead()) {
            throw new IOException(TEXTS[14] + gzFile.getAbsolutePath());
        }
        if (gzFile.length() < 2) {
            return false;
        }
        final DataInputStream instream = new DataInputStream(new BufferedInputStream(new FileInputStream(gzFile)));
        // the first two bytes, little endian, hold the GZIP magic number
        final byte[] magic = new byte[2];
        magic[0] = instream.readByte();
        magic[1] = instream.readByte();
        instream.close();
        final int mc = (magic[0] & 0xff) | ((magic[1] << 8) & 0xff00);
        return GZIPInputStream.GZIP_MAGIC == mc;
    }

    /**
     * @param xzFile
     *        file to check
     * @return true if this check found an xz file; false if this check did not find an xz file
     */
    public static boolean isXzFile(File xzFile) throws IOException {
        if (xzFile.isDirectory()) {
            return false;
        }
        if (!xzFile.canRead()) {
            throw new IOException(TEXTS[12] + xzFile.getAbsolutePath());
        }
        if (xzFile.length() < XZ.HEADER_MAGIC.length) {
            return false;
        }
        final DataInputStream instream = new DataInputStream(new BufferedInputStream(new FileInputStream(xzFile)));
        final byte[] magic = new byte[XZ.HEADER_MAGIC.length];
        instream.readFully(magic);
        instream.close();
        return Arrays.equals(magic, XZ.HEADER_MAGIC);
    }

    public static void deleteQuietly(File file) {
        if (file != null) {
            if (!file.delete()) {
                file.deleteOnExit();
            }
        }
    }

    public static String getPlatformName() {
        final String os;
        if (!PlatformUtil.isMacOs()) {
            os = TEXTS[17];
        } else {
            os = TEXTS[16];
        }
        return os;
    }
}
