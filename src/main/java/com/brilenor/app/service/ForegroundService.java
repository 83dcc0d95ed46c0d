/*
 * Keeps the app alive as a foreground service. On Android 8.0 (O) and above, each start command
 * builds a notification and promotes the service to the foreground with it. START_STICKY asks the
 * system to recreate the service after it is killed. Binding is not supported, and onDestroy
 * removes the notification.
 */
package com.brilenor.app.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.brilenor.app.R;

public class ForegroundService extends Service {

    //日志打印tag
    private static final String TAG = "ForegroundService";
    /**
     * Fixed id passed to startForeground, so repeated start commands update the same notification
     * instead of adding another.
     */
    public static final int NOTIFICATION_ID = 17;

    @Override
    public void onCreate() {//服务的生命周期
        super.onCreate();
        Log.d(TAG, "ForegroundService---->onCreate,启动服务");
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means no client can bind; the service is driven only by start commands.
        return null;
    }

    public ForegroundService() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Below O nothing is posted, and the service stays a plain background service.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O) {
            NotificationCompat.Builder builder = getNotificationCompatBuilder(this);
            builder.setSmallIcon(R.mipmap.ic_launcher);
            //设置通知的显示时间
            builder.setWhen(System.currentTimeMillis());
            //设置点击通知后自动取消，true：自动取消
            builder.setAutoCancel(true);
            builder.setContentTitle("网站商务通");
            builder.setContentText("正在运行");
            startForeground(NOTIFICATION_ID, builder.build());
        }
        // If the process is killed, the system recreates the service and calls this again,
        // possibly with a null intent, which is never read here.
        return START_STICKY;
    }

    /**
     * 版本兼容
     */
    public static NotificationCompat.Builder getNotificationCompatBuilder(Context context) {
        // Every version gets a builder bound to channel id "2"; on O and above that channel must
        // already exist for the notification to appear.
        NotificationCompat.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new NotificationCompat.Builder(context, "2");
        } else {
            builder = new NotificationCompat.Builder(context, "2");
        }
        return builder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing true also removes the notification posted by startForeground.
        stopForeground(true);
        //日志打印
        Log.d(TAG, "ForegroundService---->onDestroy,停止服务");
    }
}
