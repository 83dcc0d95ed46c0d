// Stand-in for vivo's OpenClientPushMessageReceiver (not served; no vendor server): hands a "regId" or "message" extra to the app.
package com.vivo.push.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.push.model.UPSNotificationMessage;

public abstract class OpenClientPushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String regId = intent.getStringExtra("regId");
        if (regId != null) {
            // Read back by PushClient.getRegId().
            context.getSharedPreferences("vivo_push", Context.MODE_PRIVATE).edit().putString("regId", regId).commit();
            onReceiveRegId(context, regId);
        } else if (intent.getSerializableExtra("message") instanceof UPSNotificationMessage) {
            onNotificationMessageClicked(context, (UPSNotificationMessage) intent.getSerializableExtra("message"));
        }
    }

    public abstract void onNotificationMessageClicked(Context context, UPSNotificationMessage msg);

    public abstract void onReceiveRegId(Context context, String regId);
}
