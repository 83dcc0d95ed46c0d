package com.brilenor.app.util;

import android.util.Log;

/**
 * Error log to logcat, split into chunks so long texts (stack traces) are not cut off.
 */
public class MyLog {
    private static final int CHUNK = 3000;

    public static void e(String tag, String msg) {
        String text = String.valueOf(msg);
        for (int i = 0; i < text.length(); i += CHUNK) {
            Log.e(tag, text.substring(i, Math.min(text.length(), i + CHUNK)));
        }
    }
}
