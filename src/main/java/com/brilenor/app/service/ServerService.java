/*
 * Runs a background loop that checks whether ServerPushService replies to HELLO_WORK, and also
 * answers a peer's HELLO_HELP. The receiver and the loop thread share isStartWork: the loop sets
 * it to true before each HELLO_WORK, and a HELLO_HELP_I_AM_WORK arriving during the following 2 s
 * sleep clears it. isRunning, set false in onDestroy, ends the loop at its next check.
 */
package com.brilenor.app.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.brilenor.app.constant.SPAppData;
import com.pl.sphelper.SPHelper;

/**
 * Helper ("help") of ServerPushService ("work"): answers its HELLO_HELP, and every 10 s sends
 * HELLO_WORK; with no HELLO_HELP_I_AM_WORK within 2 s while logged in, it starts ServerPushService.
 */
public class ServerService extends Service {
    private volatile boolean isRunning = true;
    private volatile boolean isStartWork;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ServiceUtil.HELLO_HELP.equals(intent.getAction())) {
                sendBroadcast(new Intent(ServiceUtil.HELLO_WORK_I_AM_HELP));
            } else if (ServiceUtil.HELLO_HELP_I_AM_WORK.equals(intent.getAction())) {
                isStartWork = false;
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ServiceUtil.HELLO_HELP);
        filter.addAction(ServiceUtil.HELLO_HELP_I_AM_WORK);
        registerReceiver(receiver, filter);
        new Thread(() -> {
            while (isRunning) {
                try {
                    // Set before the broadcast, so a reply that arrives during the sleep below is
                    // not overwritten afterwards.
                    isStartWork = true;
                    sendBroadcast(new Intent(ServiceUtil.HELLO_WORK));
                    Thread.sleep(2000L);
                    // isRunning is checked again because onDestroy may have run during the sleep.
                    // The POLL flag is read every round, so turning it off stops the starts
                    // without stopping the loop.
                    if (isStartWork && isRunning && SPHelper.getBoolean(SPAppData.POLL, false)) {
                        startService(new Intent(ServerService.this, ServerPushService.class).setPackage(getPackageName()));
                    }
                    Thread.sleep(8000L);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed, which runs
        // onCreate and its loop again.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The loop thread reads this volatile flag and ends at its next check, which can be up to
        // 10 s later.
        isRunning = false;
        try {
            unregisterReceiver(receiver);
        } catch (Exception ignored) {
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
