package com.brilenor.app.chatkeyboard.utils;

import android.util.Log;

/**
 * Log helper of the chat keyboard.
 */
public class LogUtils {
    private static final String TAG = "chatkeyboard";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
