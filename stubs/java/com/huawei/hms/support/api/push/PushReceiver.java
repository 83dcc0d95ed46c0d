// Stand-in for Huawei's PushReceiver (not served; no vendor server): hands a "token", "msg" or "pushState" extra to the app's handlers.
package com.huawei.hms.support.api.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public abstract class PushReceiver extends BroadcastReceiver {
    public enum Event {
        NOTIFICATION_OPENED
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras() != null ? intent.getExtras() : new Bundle();
        if (extras.getString("token") != null) onToken(context, extras.getString("token"), extras);
        else if (extras.getByteArray("msg") != null) onPushMsg(context, extras.getByteArray("msg"), extras);
        else if (extras.containsKey("pushState")) onPushState(context, extras.getBoolean("pushState"));
    }

    // Hooks for the app; the base has nothing more to do.
    public void onEvent(Context context, Event event, Bundle extras) {
    }

    /** true when the message was handled; the base handles none. */
    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        return false;
    }

    public void onPushMsg(Context context, byte[] msg, String token) {
    }

    public void onPushState(Context context, boolean pushState) {
    }

    public void onToken(Context context, String token, Bundle extras) {
    }

    public void onToken(Context context, String token) {
    }
}
