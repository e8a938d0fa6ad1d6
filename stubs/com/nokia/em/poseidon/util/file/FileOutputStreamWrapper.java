/*
 * Stand-in for the platform's file output stream: the platform that loads
 * this code is not available here. Written from the callers.
 */
package com.nokia.em.poseidon.util.file;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

/**
 * An output stream writing the given file.
 */
public class FileOutputStreamWrapper extends FileOutputStream {

    public FileOutputStreamWrapper(File file) throws FileNotFoundException {
        super(file);
    }
}
