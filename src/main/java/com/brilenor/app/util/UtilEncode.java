package com.brilenor.app.util;

/**
 * Unicode escapes for names: decode turns non-ASCII characters into "\\uXXXX" escapes and
 * encode turns "\\uXXXX" escapes (also from "%uXXXX" names) back into characters for display.
 */
public class UtilEncode {

    public static String decode(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (char c : text.toCharArray()) {
            if (c < 128) {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

    public static String encode(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        int i = 0;
        while (i < text.length()) {
            char c = text.charAt(i);
            if (c == '\\' && i + 5 < text.length() && (text.charAt(i + 1) == 'u' || text.charAt(i + 1) == 'U')) {
                try {
                    sb.append((char) Integer.parseInt(text.substring(i + 2, i + 6), 16));
                    i += 6;
                    continue;
                } catch (NumberFormatException e) {
                    // not an escape: keep the backslash as text
                }
            }
            sb.append(c);
            i++;
        }
        return sb.toString();
    }
}
