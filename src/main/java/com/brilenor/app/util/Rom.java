/*
 * Detects the vendor ROM. Each check first reads a vendor system property; when that is empty, it
 * compares the manufacturer and brand names, ignoring case.
 */
package com.brilenor.app.util;

import android.os.Build;
import android.text.TextUtils;

/**
 * Tells the vendor ROM (EMUI, MIUI) from system properties, falling back to the manufacturer.
 */
public class Rom {

    public static boolean isEmui() {
        return !TextUtils.isEmpty(getProp("ro.build.version.emui")) || isMaker("huawei", "honor");
    }

    public static boolean isMiui() {
        return !TextUtils.isEmpty(getProp("ro.miui.ui.version.name")) || isMaker("xiaomi", "redmi");
    }

    private static boolean isMaker(String... names) {
        for (String name : names) {
            // A match on either field is enough: a device whose brand is "redmi" counts as MIUI
            // even if its manufacturer differs.
            if (name.equalsIgnoreCase(Build.MANUFACTURER) || name.equalsIgnoreCase(Build.BRAND)) {
                return true;
            }
        }
        return false;
    }

    private static String getProp(String name) {
        try {
            // SystemProperties is not part of the public SDK, so it is reached by reflection. Any
            // failure, including a blocked call, counts as an empty value.
            Object value = Class.forName("android.os.SystemProperties")
                    .getMethod("get", String.class).invoke(null, name);
            return value == null ? "" : value.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
