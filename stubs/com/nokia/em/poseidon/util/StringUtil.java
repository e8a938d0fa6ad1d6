/*
 * Stand-in for the platform's string tool: the platform that loads this code
 * is not available here. Written from the callers.
 */
package com.nokia.em.poseidon.util;

public final class StringUtil {

    private StringUtil() {
    }

    /**
     * @return true if the value is a non-empty run of digits.
     */
    public static boolean isNumeric(String value) {
        if (value == null || value.isEmpty()) {
            return false;
        }
        for (int i = 0; i < value.length(); i++) {
            if (!Character.isDigit(value.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
