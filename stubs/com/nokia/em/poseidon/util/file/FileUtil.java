/*
 * Stand-in for the platform's file tool: the platform that loads this code
 * is not available here. Written from the callers.
 */
package com.nokia.em.poseidon.util.file;

import java.io.Closeable;
import java.io.IOException;

public final class FileUtil {

    private FileUtil() {
    }

    /**
     * Closes the given stream, if any, ignoring an error on close.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            // ignored, as the name says
        }
    }
}
