package com.brilenor.app.util;

import java.util.regex.Pattern;

/**
 * Removes the HTML parts that match a pattern.
 */
public class HtmlRegexpUtil {

    /** Returns str with every match of pattern removed. */
    public static String filterHtml(String str, String pattern) {
        if (str == null) {
            return "";
        }
        return Pattern.compile(pattern).matcher(str).replaceAll("");
    }
}
