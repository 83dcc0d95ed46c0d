/*
 * Static logging switch: initLog sets a process-wide flag that gates e and d, while sampleE
 * ignores it. The one-argument forms use the tag LogUtil.
 */
package com.brilenor.app.util;

import android.util.Log;

/**
 * Logcat wrapper: e/d print only after initLog(true); sampleE always prints.
 */
public class LogUtil {
    private static final String TAG = "LogUtil";
    private static boolean debug = false;

    public static void initLog(boolean isDebug) {
        debug = isDebug;
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (debug) {
            // String.valueOf makes a null message log as the text "null".
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void d(String msg) {
        if (debug) {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void sampleE(String msg) {
        sampleE(TAG, msg);
    }

    public static void sampleE(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
