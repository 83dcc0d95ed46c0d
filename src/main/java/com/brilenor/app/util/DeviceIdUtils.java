/*
 * Picks a device id by trying three sources in order and keeping the first non-empty one.
 */
package com.brilenor.app.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

/**
 * One stable id for this device: IMEI, else WLAN MAC, else ANDROID_ID.
 */
public class DeviceIdUtils {

    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        String id = DeviceUtil.getDeviceId(context);
        if (TextUtils.isEmpty(id)) {
            id = DeviceUtil.getMac();
        }
        if (TextUtils.isEmpty(id)) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        // Only the ANDROID_ID step can yield null; it becomes "" here, so callers always get a
        // non-null string.
        return id == null ? "" : id;
    }
}
