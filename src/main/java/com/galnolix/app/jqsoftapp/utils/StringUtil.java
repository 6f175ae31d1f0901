/*
 * Static checks for empty text and digit-only text.
 */
package com.galnolix.app.jqsoftapp.utils;

/**
 * String checks.
 */
public class StringUtil {

    /**
     * True for null, blank text and the text "null" that the server sends for a missing value.
     */
    public static boolean isNull(String str) {
        // Trimming first means "  NULL " also counts as empty.
        return str == null || str.trim().length() == 0 || "null".equalsIgnoreCase(str.trim());
    }

    /**
     * True when the text is one or more digits.
     */
    public static boolean isNumeric(String str) {
        if (str == null || str.length() == 0) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            // No sign or decimal point is accepted, so "-1" and "1.5" are false; isDigit also
            // accepts non-Latin digit characters.
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
