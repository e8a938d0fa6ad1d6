package com.nokia.em.bts.rp.master;

import java.io.File;

/**
 * The program's context: where its files are kept.
 */
public class MasterContext {

    public static String fileSeparator = File.separator;

    private static MasterContext instance;

    private final File file = new File(System.getProperty("user.dir"));

    private MasterContext() {
    }

    public static synchronized MasterContext getInstance() {
        if (instance == null) {
            instance = new MasterContext();
        }
        return instance;
    }

    /**
     * Drops the context; the next {@link #getInstance()} makes a fresh one.
     */
    public static synchronized void reset() {
        instance = null;
    }

    /**
     * @return the program's folder (the working directory).
     */
    public File getFile() {
        return file;
    }
}
