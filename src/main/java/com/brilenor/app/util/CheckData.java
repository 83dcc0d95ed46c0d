package com.brilenor.app.util;

/**
 * Normalises data read from the server.
 */
public class CheckData {

    /** Trimmed text; "" for null or the text "null". */
    public static String Check_String(String value) {
        if (value == null || "null".equalsIgnoreCase(value.trim())) {
            return "";
        }
        return value.trim().intern(); // interned: callers compare with ==
    }
}
