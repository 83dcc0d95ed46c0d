/*
 * Static wrapper over one private SharedPreferences file, which initSharePreferenceUtil stores in
 * a static field. Every getter and setter goes through that field, so calling any of them before
 * initialisation throws NullPointerException. Setters use apply: later reads see the new value at
 * once, while the disk write happens in the background.
 */
package com.brilenor.app.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Application-wide SharedPreferences; initSharePreferenceUtil must run before the getters/setters.
 */
public class SharePreferenceUtil {
    private static final String SP_NAME = "reception_app_sp";
    private static SharedPreferences sp;

    public static void initSharePreferenceUtil(Context context) {
        // Using the application context keeps the stored preferences from holding an Activity.
        // Calling this again just reassigns the same file.
        sp = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static SharedPreferences getSP() {
        return sp;
    }

    public static boolean isContains(String key) {
        return sp.contains(key);
    }

    public static void setStringSP(String key, String value) {
        // Each setter opens its own editor, so several values written in a row are separate
        // commits.
        sp.edit().putString(key, value).apply();
    }

    public static String getStringSP(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public static void setIntSP(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public static int getIntSP(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public static void setBooleanSP(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    /**
     * A missing key reads as false.
     */
    public static boolean getBooleanSP(String key) {
        return getBooleanSP(key, false);
    }

    public static boolean getBooleanSP(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }
}
