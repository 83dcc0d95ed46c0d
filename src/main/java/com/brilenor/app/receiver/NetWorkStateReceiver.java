/*
 * Reacts to each connectivity broadcast by showing a long-lived warning banner when no network is
 * found, and by hiding any banner that is showing otherwise. The banner is built on every call but
 * shown only in the offline case. Below API 21 the decision comes from the connected state of the
 * Wi-Fi and mobile NetworkInfo. From API 21 on it depends only on whether getAllNetworks returns
 * any network. The context is cast to Activity, so the receiver must be given an Activity as its
 * context.
 */
package com.brilenor.app.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;

import com.brilenor.app.R;
import com.tapadoo.alerter.Alerter;

/**
 * 监听网络变化 如果网络连不可用 弹出提示信息
 */


public class NetWorkStateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        System.out.println("=============================================================================网络状态发生变化");
        Alerter alerter = Alerter.create((Activity) context)
                .setTitle("网络连接不可用")
                .setText("请检查网络后重试")
                .setDuration(24 * 60 * 60 * 1000)
                .enableSwipeToDismiss()
                .setBackgroundColorRes(R.color.orangered);


        int version = Build.VERSION.SDK_INT;
        if (version < 21) {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo wifiNetworkInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobileNetworkInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            // The first three branches all hide the banner, so the outcome reduces to this: hide
            // it if either Wi-Fi or mobile is connected, and show it only when neither is.
            if ((wifiNetworkInfo != null && wifiNetworkInfo.isConnected()) && (mobileNetworkInfo != null && mobileNetworkInfo.isConnected())) {//wifi数据流量都开启
                if (Alerter.isShowing()) {
                    Alerter.hide();
                }
            } else if ((wifiNetworkInfo != null && wifiNetworkInfo.isConnected()) && !(mobileNetworkInfo != null && mobileNetworkInfo.isConnected())) {//wifi开启,数据关闭
                if (Alerter.isShowing()) {
                    Alerter.hide();
                }
            } else if (!(wifiNetworkInfo != null && wifiNetworkInfo.isConnected()) && (mobileNetworkInfo != null && mobileNetworkInfo.isConnected())) {//wifi关闭，数据开启
                if (Alerter.isShowing()) {
                    Alerter.hide();
                }
            } else {//wifi数据流量都关闭
                alerter.show();
            }
        } else {
            System.out.println("=============================================================================API level 大于23");
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Any returned network counts as online here. The connected flag of each network is
            // collected into sb but does not change which branch runs.
            Network[] allNetworks = manager.getAllNetworks();
            StringBuilder sb = new StringBuilder();
            if (allNetworks != null && allNetworks.length > 0) {
                for (int i = 0; i < allNetworks.length; i++) {
                    NetworkInfo networkInfo = manager.getNetworkInfo(allNetworks[i]);
                    if (networkInfo != null) sb.append(networkInfo.getTypeName() + " connect is " + networkInfo.isConnected());
                }
                if (Alerter.isShowing()) {
                    Alerter.hide();
                }
            } else {
                sb.append("网络已断开");
                alerter.show();
            }
        }


    }
}
