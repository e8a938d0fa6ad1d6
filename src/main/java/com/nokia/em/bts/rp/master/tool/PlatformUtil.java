/*
 * isMacOs lowercases os.name, which is empty when unset, and tests it for a mac prefix.
 */
package com.nokia.em.bts.rp.master.tool;

public final class PlatformUtil {

    private PlatformUtil() {
    }

    public static boolean isMacOs() {
        return System.getProperty("os.name", "").toLowerCase().startsWith("mac");
    }
}
