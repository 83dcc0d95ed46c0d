package com.brilenor.app.util;

import java.util.Random;
import java.util.regex.Pattern;

/**
 * String checks and random strings.
 */
public class StringUtil {

    /** True when regex is found anywhere in str. */
    public static boolean isMatchPatter(String str, String regex) {
        if (str == null || regex == null) {
            return false;
        }
        return Pattern.compile(regex).matcher(str).find();
    }

    /** Random text of the given length: digits only when numberFlag, else digits and letters. */
    public static String createRandom(boolean numberFlag, int length) {
        String chars = numberFlag ? "0123456789"
                : "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
        Random random = new Random();
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        return sb.toString();
    }

    /** Non-empty and only ASCII digits. */
    public static boolean isNumeric(String str) {
        return str != null && str.matches("[0-9]+");
    }

    /** Non-empty and only English letters; upper case only unless ignoreCase. */
    public static boolean isEnglishLetter(String str, boolean ignoreCase) {
        return str != null && str.matches(ignoreCase ? "[a-zA-Z]+" : "[A-Z]+");
    }
}
