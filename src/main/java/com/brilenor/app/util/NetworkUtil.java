/*
 * Reports whether the device currently has usable internet, using the active network's validated
 * capability on API 23+ and otherwise a three-packet ping.
 */
package com.brilenor.app.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;

/**
 * 网络判断的工具
 */
public class NetworkUtil {


    public static boolean isAvailable(Activity context) {
        // A null context also takes the ping branch, because both conditions must hold for the
        // capability check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null) {
            ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = conn.getActiveNetwork();
            if (network == null) {
                return false;
            }
            NetworkCapabilities nc = conn.getNetworkCapabilities(network);
            // A network that is connected but not validated returns false.
            if (nc != null && nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                return true;
            }
        } else {
            try {
                // Only a ping exit status of 0 counts as online; any exception gives false.
                Process p = Runtime.getRuntime().exec("ping -c 3 www.baidu.com");
                int status = p.waitFor();
                if (status == 0) {
                    return true;
                } else {
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        return false;
    }
}
