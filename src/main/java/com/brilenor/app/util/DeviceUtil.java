/*
 * Reads two hardware identifiers; each lookup turns any failure or missing value into "" instead
 * of throwing. getMac scans the network interfaces for wlan0 and formats its hardware address, and
 * getDeviceId asks TelephonyManager.
 */
package com.brilenor.app.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Device identifiers: WLAN MAC and telephony device id; "" when unavailable.
 */
public class DeviceUtil {

    /** MAC of wlan0 as "AA:BB:CC:DD:EE:FF", or "". */
    public static String getMac() {
        try {
            // If getNetworkInterfaces returns null, Collections.list throws, and the catch leads
            // to "".
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!"wlan0".equalsIgnoreCase(nif.getName())) {
                    continue;
                }
                byte[] mac = nif.getHardwareAddress();
                // Only the first interface named wlan0 is used; if it has no address, the method
                // returns "" without looking further.
                if (mac == null || mac.length == 0) {
                    return "";
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    // Each byte is printed as two upper-case hex digits, with a colon before every
                    // byte but the first.
                    sb.append(sb.length() > 0 ? ":" : "").append(String.format("%02X", b));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /** IMEI/MEID (needs READ_PHONE_STATE; refused on Android 10+), or "". */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getDeviceId(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A missing TelephonyManager and a null id both give "". A SecurityException raised
            // without the permission is caught below.
            String id = tm == null ? null : tm.getDeviceId();
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }
}
