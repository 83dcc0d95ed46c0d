/*
 * Turns the system's screen-on, screen-off and user-present broadcasts into calls on one
 * ScreenStateListener. begin stores the listener, registers a receiver for the three actions on
 * the given context, then reports the current screen state once, so the caller does not have to
 * wait for the next change. unregisterListener undoes the registration and clears the receiver
 * field. That field holds only the receiver from the latest begin, so unregisterListener removes
 * only that registration.
 */
package com.brilenor.app.screen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;

/**
 * Reports screen on, screen off and unlock (user present) to a ScreenStateListener.
 */
public class ScreenListener {
    private final Context context;
    private ScreenStateListener listener;
    private BroadcastReceiver receiver;

    public ScreenListener(Context context) {
        this.context = context;
    }

    /**
     * Registers the receiver and reports the current state at once.
     */
    public void begin(ScreenStateListener listener) {
        this.listener = listener;
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (Intent.ACTION_SCREEN_ON.equals(action)) {
                    // The listener is read from the field when each broadcast arrives, so it is
                    // always the one stored by the latest begin.
                    ScreenListener.this.listener.onScreenOn();
                } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                    ScreenListener.this.listener.onScreenOff();
                } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                    ScreenListener.this.listener.onUserPresent();
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        context.registerReceiver(receiver, filter);
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // A missing PowerManager counts as screen on; otherwise isInteractive picks on or off. No
        // onUserPresent call is made here, only on a later broadcast.
        if (pm == null || pm.isInteractive()) {
            listener.onScreenOn();
        } else {
            listener.onScreenOff();
        }
    }

    /**
     * Safe to call more than once; only the first call unregisters.
     */
    public void unregisterListener() {
        if (receiver != null) {
            try {
                // Any exception, such as one for a receiver that is no longer registered, is
                // swallowed. The field is cleared either way, so later calls skip this block.
                context.unregisterReceiver(receiver);
            } catch (Exception ignored) {
            }
            receiver = null;
        }
    }

    public interface ScreenStateListener {
        void onScreenOn();

        void onScreenOff();

        void onUserPresent();
    }
}
