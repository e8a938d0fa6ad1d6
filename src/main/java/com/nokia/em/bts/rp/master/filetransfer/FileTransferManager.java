package com.nokia.em.bts.rp.master.filetransfer;

import java.io.File;

import org.apache.log4j.Logger;

import com.nokia.em.bts.rp.master.MasterContext;
import com.nokia.em.bts.rp.master.tool.XmlFileUtil;

/**
 * Keeps the temporary files of file transfers.
 */
public class FileTransferManager {

    /** Folder, under the program's folder, of the transfers' temporary files */
    public static final String TEMP_FOLDER = "transfer";

    private static FileTransferManager instance;

    private final Logger logger = Logger.getLogger(getClass());

    private FileTransferManager() {
    }

    public static synchronized FileTransferManager getInstance() {
        if (instance == null) {
            instance = new FileTransferManager();
        }
        return instance;
    }

    /**
     * Deletes the temporary files of file transfers.
     *
     * @param timeout time in ms after which the remaining files are left.
     */
    public void cleanup(long timeout) {
        long deadline = System.currentTimeMillis() + timeout;
        File[] files = new File(MasterContext.getInstance().getFile(), TEMP_FOLDER).listFiles();
        if (files == null) {
            return;
        }
        for (int i = 0; i < files.length; i++) {
            if (System.currentTimeMillis() >= deadline) {
                logger.warn("Cleanup timed out, " + (files.length - i) + " files left");
                return;
            }
            XmlFileUtil.deleteQuietly(files[i]);
        }
    }
}
