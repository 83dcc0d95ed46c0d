package com.brilenor.app.push;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationManagerCompat;

import com.brilenor.app.app.MyApplication;
import com.brilenor.app.view.util.AlerterUtil;

/**
 * Checks that the system lets the app post notifications while push is switched on.
 */
public class PushSetting {
    //每个进程只提示一次
    private static boolean isPrompted = false;

    /**
     * If notifications are blocked, asks once per process and opens the app's notification settings.
     */
    public void CheckPushEnable(AppCompatActivity activity) {
        if (isPrompted || !MyApplication.getInstance().getAppRunData().Notification
                || NotificationManagerCompat.from(activity).areNotificationsEnabled()) {
            return;
        }
        isPrompted = true;
        AlerterUtil.showOkDialog(activity, "通知未开启", "系统已禁止本应用的通知，将无法收到新消息提醒，请在设置中允许通知。", v -> {
            Intent intent;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                        .putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
            } else {
                intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.parse("package:" + activity.getPackageName()));
            }
            try {
                activity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }
}
